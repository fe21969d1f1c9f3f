// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.pick;

/** Addresses: a member's list, add/edit with region names, one default, delete (hidden). */
final class AddressCalls {
	private final BackendServer s;

	AddressCalls(BackendServer s) {
		this.s = s;
		s.on("GET_ADDRESS_LIST_", this::list);
		s.on("ADD_OR_EDIT_ADDRESS_", this::save);
		s.on("SET_DETAULT_ADDRESS_", this::setDefault);
		s.on("DELETE_ADDRESS_", this::delete);
	}

	private Object list(Map<String, String> q, Reply r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : live(s.member(q).getString("ID"))) {
			JSONObject o = pick(a, "ID", "ProvinceID", "ProvinceName", "CityID", "CityName", "ZipCode", "DistrictID",
					"DistrictName", "Address", "ConsigneeName", "ConsigneeMobileNo", "IsDefault", "Status", "MemberID",
					"CreateTime");
			o.put("IsDefault", a.getBooleanValue("IsDefault"));
			out.add(o);
		}
		return out;
	}

	/** ID "0" adds (the member's first address becomes the default), else edits the member's own. */
	private Object save(Map<String, String> q, Reply r) {
		String member = s.member(q).getString("ID");
		JSONObject province = s.row("provinces", "ID", arg(q, "ProvinceID"));
		JSONObject city = s.row("cities", "ID", arg(q, "CityID"));
		JSONObject district = s.row("districts", "ID", arg(q, "DistrictID"));
		if (province == null || city == null || district == null
				|| !province.getString("ID").equals(city.getString("ProvinceID"))
				|| !city.getString("ID").equals(district.getString("CityID"))) {
			throw new Refuse(-1, "请选择所在地区");
		}
		if (arg(q, "ConsigneeName").isEmpty() || arg(q, "ConsigneeMobileNo").isEmpty() || arg(q, "Address").isEmpty()) {
			throw new Refuse(-1, "请填写完整信息");
		}
		String id = arg(q, "ID");
		JSONObject a;
		if (id.isEmpty() || id.equals("0")) {
			a = new JSONObject(true);
			a.put("ID", s.nextId("addresses", "ID"));
			a.put("MemberID", member);
			a.put("IsDefault", live(member).isEmpty());
			a.put("Status", "1");
			a.put("CreateTime", BackendServer.now());
			s.table("addresses").add(a);
			r.msg = "添加地址成功";
		} else {
			a = own(member, id);
			if ("1".equals(arg(q, "IsDefault"))) {
				makeDefault(member, a);
			}
			r.msg = "修改地址成功";
		}
		a.put("ProvinceID", province.getString("ID"));
		a.put("ProvinceName", province.getString("ProvinceName"));
		a.put("CityID", city.getString("ID"));
		a.put("CityName", city.getString("CityName"));
		a.put("DistrictID", district.getString("ID"));
		a.put("DistrictName", district.getString("DistrictName"));
		a.put("Address", arg(q, "Address"));
		a.put("ZipCode", arg(q, "ZipCode"));
		a.put("ConsigneeName", arg(q, "ConsigneeName"));
		a.put("ConsigneeMobileNo", arg(q, "ConsigneeMobileNo"));
		return a.getString("ID");
	}

	private Object setDefault(Map<String, String> q, Reply r) {
		String member = s.member(q).getString("ID");
		makeDefault(member, own(member, arg(q, "ID")));
		r.msg = "设置默认地址成功";
		return "";
	}

	/** Hides the address (Status -1); the default one stays. */
	private Object delete(Map<String, String> q, Reply r) {
		JSONObject a = s.row("addresses", "ID", arg(q, "ID"));
		if (a == null || "-1".equals(a.getString("Status"))) {
			throw new Refuse(-1, "地址不存在");
		}
		if (a.getBooleanValue("IsDefault")) {
			throw new Refuse(-1, "默认地址不可删除。");
		}
		a.put("Status", "-1");
		r.msg = "删除地址成功";
		return "";
	}

	/** The member's addresses that are not deleted, by ID. */
	private List<JSONObject> live(String member) {
		List<JSONObject> rows = s.rows("addresses", a -> member.equals(a.getString("MemberID"))
				&& !"-1".equals(a.getString("Status")));
		rows.sort(byNum("ID"));
		return rows;
	}

	private JSONObject own(String member, String id) {
		for (JSONObject a : live(member)) {
			if (a.getString("ID").equals(id)) {
				return a;
			}
		}
		throw new Refuse(-1, "地址不存在");
	}

	private void makeDefault(String member, JSONObject chosen) {
		for (JSONObject a : live(member)) {
			a.put("IsDefault", a == chosen);
		}
	}
}
