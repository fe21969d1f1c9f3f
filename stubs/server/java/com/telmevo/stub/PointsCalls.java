// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.intArg;
import static com.telmevo.stub.BackendServer.page;
import static com.telmevo.stub.BackendServer.pick;

/** Points, rebate records, trade-ins and the FLSC / JFDH brands and shops. */
final class PointsCalls {
	private static final Comparator<JSONObject> NEWEST = Comparator
			.comparing((JSONObject o) -> o.getString("CreateTime")).thenComparing(byNum("ID")).reversed();

	private final BackendServer s;

	PointsCalls(BackendServer s) {
		this.s = s;
		s.on("GET_MY_INTEGRAL_LIST", this::scoreList);
		s.on("Integral_Transform", this::transfer);
		s.on("ADD_REBATE_RECORD_List_", this::addRebate);
		s.on("GET_REBATE_RECORD_List_", this::rebates);
		s.on("OLD_CHANGE_NEW_ADD_TYPE_LIST", this::recyclingTypes);
		s.on("OLD_CHANGE_NEW_ADD_", this::addRecycling);
		s.on("OLD_CHANGE_NEW_LIST_", this::recyclings);
		s.on("OLD_CHANGE_NEW_DETAIl_", this::recycling);
		s.on("GET_FLSC_BRAND_LIST_TYPE", (q, r) -> types("flscTypes"));
		s.on("GET_JFDH_BRAND_LIST_TYPE", (q, r) -> types("jfdhTypes"));
		s.on("GET_FLSC_BRAND_LIST", (q, r) -> brands("flscBrands", q, r));
		s.on("GET_JFDH_BRAND_LIST", (q, r) -> brands("jfdhBrands", q, r));
		s.on("GET_FLSC_BRAND_SHOP_LIST", (q, r) -> shops("flscShops", q, r));
		s.on("GET_JFDH_BRAND_SHOP_LIST", (q, r) -> shops("jfdhShops", q, r));
	}

	/** The balance and the member's records (Type "" all / "1" income / "2" expense), newest first, paged. */
	private Object scoreList(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		String id = m.getString("ID"), type = arg(q, "Type"), scoreType = arg(q, "ScoreType");
		List<JSONObject> all = s.rows("scoreRecords", o -> id.equals(o.getString("MemberID"))
				&& (type.isEmpty() || type.equals(o.getString("Type")))
				&& (scoreType.isEmpty() || scoreType.equals(o.getString("ScoreType"))));
		all.sort(NEWEST);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : page(all, q, r)) {
			list.add(pick(o, "Type", "Score", "Remark", "ScoreType", "CreateTime", "ID"));
		}
		JSONObject out = new JSONObject(true);
		out.put("TotalScore", m.getString("Score"));
		out.put("List", list);
		return out;
	}

	/** Moves points from the member to the member with that mobile, recording both changes. */
	private Object transfer(Map<String, String> q, Reply r) {
		JSONObject from = s.member(q);
		int score = intArg(q, "ExchangeScore", 0);
		JSONObject to = s.row("members", "MobileNo", arg(q, "MobileNo"));
		if (score <= 0) {
			throw new Refuse(-1, "请输入有效积分");
		}
		if (to == null) {
			throw new Refuse(-1, "该手机号码尚未注册");
		}
		if (to == from) {
			throw new Refuse(-1, "不能转给自己");
		}
		if (from.getIntValue("Score") < score) {
			throw new Refuse(-1, "积分不足，当前积分" + from.getIntValue("Score"));
		}
		s.changeScore(from, -score, "积分转赠给" + masked(to), "6");
		s.changeScore(to, score, "收到" + masked(from) + "转赠的积分", "6");
		r.msg = "转积分成功";
		return "";
	}

	/** Stores a rebate record awaiting review (Status 1); the cash route is the one with bank fields. */
	private Object addRebate(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		boolean cash = !arg(q, "BankCarNo").isEmpty() || !arg(q, "BankName").isEmpty();
		JSONObject o = new JSONObject(true);
		o.put("ID", s.newId());
		o.put("MemberID", m.getString("ID"));
		o.put("Type", cash ? "2" : "1");
		o.put("Status", "1");
		for (String k : cash ? new String[] { "Name", "Telephone", "Mobile", "Adress", "Brand", "Picture", "BankName",
				"BankCarNo" } : new String[] { "Name", "Telephone", "Mobile", "Adress", "Brand", "Picture" }) {
			if (arg(q, k).isEmpty()) {
				throw new Refuse(-1, "请输入完整信息");
			}
			o.put(k, arg(q, k));
		}
		o.put("CreateTime", BackendServer.now());
		s.table("rebates").add(o);
		r.msg = "提交成功，请等待审核";
		return "";
	}

	/** The member's rebate records of the Status ("0" all), newest first, paged; [] without a member. */
	private Object rebates(Map<String, String> q, Reply r) {
		if (arg(q, "MemberID").isEmpty()) {
			return new ArrayList<>();
		}
		String id = s.member(q).getString("ID"), status = arg(q, "Status");
		List<JSONObject> all = s.rows("rebates", o -> id.equals(o.getString("MemberID"))
				&& (status.isEmpty() || status.equals("0") || status.equals(o.getString("Status"))));
		all.sort(NEWEST);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : page(all, q, r)) {
			out.add(pictured(o, "ID", "Type", "Status", "Name", "Telephone", "Mobile", "CreateTime", "Picture",
					"BankName", "BankCarNo", "Brand"));
		}
		return out;
	}

	private Object recyclingTypes(Map<String, String> q, Reply r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : sorted(s.rows("recyclingTypes", o -> true))) {
			out.add(pictured(o, "ID", "ParentID", "Name", "Value", "Picture", "Sort"));
		}
		return out;
	}

	/** Stores a trade-in; Price and Need stay empty until staff quote it. */
	private Object addRecycling(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		JSONObject o = new JSONObject(true);
		o.put("ID", s.newId());
		o.put("MemberID", m.getString("ID"));
		for (String k : new String[] { "Type", "Brand", "Picture" }) {
			if (arg(q, k).isEmpty()) {
				throw new Refuse(-1, "请输入完整信息");
			}
			o.put(k, arg(q, k));
		}
		o.put("Used", arg(q, "Used"));
		o.put("Price", "");
		o.put("Need", "");
		o.put("CreateTime", BackendServer.now());
		s.table("recyclings").add(o);
		r.msg = "提交成功";
		return "";
	}

	private Object recyclings(Map<String, String> q, Reply r) {
		String id = s.member(q).getString("ID");
		List<JSONObject> all = s.rows("recyclings", o -> id.equals(o.getString("MemberID")));
		all.sort(NEWEST);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : page(all, q, r)) {
			out.add(recyclingRow(o));
		}
		return out;
	}

	/** The trade-in as a one-row array ([] when there is none). */
	private Object recycling(Map<String, String> q, Reply r) {
		List<JSONObject> out = new ArrayList<>();
		JSONObject o = s.row("recyclings", "ID", arg(q, "RecyclingID"));
		if (o != null) {
			out.add(recyclingRow(o));
		}
		return out;
	}

	private JSONObject recyclingRow(JSONObject o) {
		return pictured(o, "ID", "Type", "Brand", "Price", "Used", "Picture", "Need", "CreateTime");
	}

	/** The row cut to the keys, with its Picture as the address the server serves it at. */
	private JSONObject pictured(JSONObject o, String... keys) {
		JSONObject row = pick(o, keys);
		row.put("Picture", s.img(o.getString("Picture")));
		return row;
	}

	private Object types(String table) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : sorted(s.rows(table, o -> "1".equals(o.getString("Status"))))) {
			out.add(pick(o, "ID", "Name", "CreateTime", "Sort", "Status"));
		}
		return out;
	}

	/** Brands of the TypeID sold in the CityID (either may be left out), by Sort, paged. */
	private Object brands(String table, Map<String, String> q, Reply r) {
		String type = arg(q, "TypeID"), city = arg(q, "CityID"), name = arg(q, "Name");
		List<JSONObject> all = sorted(s.rows(table, o -> (type.isEmpty() || type.equals(o.getString("TypeID")))
				&& (city.isEmpty() || o.getJSONArray("Cities").contains(city))
				&& (name.isEmpty() || o.getString("Name").contains(name))));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : page(all, q, r)) {
			out.add(pictured(o, "ID", "Name", "PolicyContent", "Picture", "CreateTime", "Sort"));
		}
		return out;
	}

	private Object shops(String table, Map<String, String> q, Reply r) {
		String brand = arg(q, "BrandID");
		List<JSONObject> all = sorted(s.rows(table, o -> brand.equals(o.getString("BrandID"))));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : page(all, q, r)) {
			out.add(pictured(o, "ID", "Name", "BrandID", "BrandName", "Picture", "Telephone", "Mobile", "Address",
					"Description", "Sort", "CreateTime"));
		}
		return out;
	}

	private static List<JSONObject> sorted(List<JSONObject> rows) {
		rows.sort(byNum("Sort"));
		return rows;
	}

	private static String masked(JSONObject member) {
		String mobile = member.getString("MobileNo");
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}
}
