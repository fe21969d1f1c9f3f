// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.page;
import static com.telmevo.stub.BackendServer.pick;

/** Startup/home and city/region calls. */
final class HomeCalls {
	private final BackendServer s;

	HomeCalls(BackendServer s) {
		this.s = s;
		s.on("GET_BANNER_ADV_PIC", this::banners);
		s.on("GET_APP_HOME_DES", this::homeTiles);
		s.on("GET_APP_VESION", this::version);
		s.on("GET_SERVICE_CITY_LIST_", this::serviceCities);
		s.on("GET_PROVINCE_LIST_", this::provinces);
		s.on("GET_CITY_LIST_", this::cities);
		s.on("GET_DISTRICT_LIST_", this::districts);
	}

	/** Banners of the Type (all when none is given), in their order. */
	private Object banners(Map<String, String> q, Reply r) {
		String type = arg(q, "Type");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject b : sorted("banners", b -> type.isEmpty() || type.equals(b.getString("Type")))) {
			JSONObject o = pick(b, "ID", "Type", "Title", "Picture", "SimpleDesc", "Url", "JumpType", "GoodsID",
					"CreateTime", "CreateBy");
			o.put("Picture", s.img(b.getString("Picture")));
			out.add(o);
		}
		return out;
	}

	/** The home tiles; Picture stays relative (the app prefixes SERVER + "img/"). */
	private Object homeTiles(Map<String, String> q, Reply r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : sorted("homeTiles", t -> true)) {
			out.add(pick(t, "ID", "ParentID", "Name", "Value", "Remark", "title", "Picture", "Sort"));
		}
		return out;
	}

	private Object version(Map<String, String> q, Reply r) {
		String type = arg(q, "Type");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject v : s.rows("appVersions", v -> type.isEmpty() || type.equals(v.getString("Type")))) {
			JSONObject o = pick(v, "VersionCode", "VersionName", "Content", "AppUrl", "ForceUpdate");
			o.put("AppUrl", BackendServer.SERVER + v.getString("AppUrl"));
			out.add(o);
		}
		return out;
	}

	private Object serviceCities(Map<String, String> q, Reply r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : sorted("serviceCities", c -> true)) {
			JSONObject o = pick(c, "ID", "Name", "ParentID", "Value", "Picture", "Sort");
			o.put("Picture", s.img(c.getString("Picture")));
			out.add(o);
		}
		return out;
	}

	private Object provinces(Map<String, String> q, Reply r) {
		String id = arg(q, "ID");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : s.rows("provinces", p -> id.isEmpty() || id.equals(p.getString("ID")))) {
			out.add(pick(p, "ID", "ProvinceName", "ShortName", "FirstLetter", "Spell"));
		}
		return page(out, q, r);
	}

	/** Cities of the province; IsHot/IsOpen "-1" or empty = no filter. */
	private Object cities(Map<String, String> q, Reply r) {
		String province = arg(q, "ProvinceID"), hot = arg(q, "IsHot"), open = arg(q, "IsOpen");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : s.rows("cities", c -> (province.isEmpty() || province.equals(c.getString("ProvinceID")))
				&& (hot.isEmpty() || hot.equals("-1") || hot.equals(c.getString("IsHot")))
				&& (open.isEmpty() || open.equals("-1") || open.equals(c.getString("IsOpen"))))) {
			JSONObject o = pick(c, "ID", "ProvinceID", "ProvinceName", "CityName", "FirstLetter", "Spell", "ZipCode",
					"IsOpen", "IsHot");
			o.put("ProvinceName", name("provinces", c.getString("ProvinceID"), "ProvinceName"));
			out.add(o);
		}
		return page(out, q, r);
	}

	private Object districts(Map<String, String> q, Reply r) {
		String city = arg(q, "CityID");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject d : s.rows("districts", d -> city.isEmpty() || city.equals(d.getString("CityID")))) {
			JSONObject c = s.row("cities", "ID", d.getString("CityID"));
			JSONObject o = pick(d, "ID", "CityID", "CityName", "ProvinceName", "DistrictName");
			o.put("CityName", c == null ? "" : c.getString("CityName"));
			o.put("ProvinceName", c == null ? "" : name("provinces", c.getString("ProvinceID"), "ProvinceName"));
			out.add(o);
		}
		return page(out, q, r);
	}

	private List<JSONObject> sorted(String table, Predicate<JSONObject> where) {
		List<JSONObject> rows = s.rows(table, where);
		rows.sort(byNum("Sort"));
		return rows;
	}

	private String name(String table, String id, String field) {
		JSONObject row = s.row(table, "ID", id);
		return row == null ? "" : row.getString(field);
	}
}
