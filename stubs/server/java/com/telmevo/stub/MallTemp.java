package com.telmevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.pick;

/**
 * Temporary, for the mall's tests only: minimal GET_SERVICE_OR_GOODS_DETAIL and GET_ADDRESS_LIST_
 * until ServiceCalls and AddressCalls are merged. Drop this file and its line in BackendServer then.
 */
final class MallTemp {
	private final BackendServer s;

	MallTemp(BackendServer s) {
		this.s = s;
		s.on("GET_SERVICE_OR_GOODS_DETAIL", this::detail);
		s.on("GET_ADDRESS_LIST_", this::addresses);
	}

	private Object detail(Map<String, String> q, Reply r) {
		JSONObject g = s.row("goods", "ID", arg(q, "GoodsID"));
		if (g == null || !"1".equals(g.getString("Status"))) {
			throw new Refuse(-1, "商品不存在或已下架");
		}
		JSONObject o = pick(g, "ID", "Name", "GoodsName", "BrandName", "TypeName", "SalePrice", "Stock", "Description",
				"ShelfLife", "Range", "SalePropList");
		JSONArray pictures = new JSONArray();
		for (Object p : g.getJSONArray("Picture")) {
			JSONObject pic = pick((JSONObject) p, "LargePicture", "SmallPicture", "IsTop");
			pic.put("LargePicture", s.img(pic.getString("LargePicture")));
			pic.put("SmallPicture", s.img(pic.getString("SmallPicture")));
			pictures.add(pic);
		}
		o.put("Picture", pictures);
		return o;
	}

	private Object addresses(Map<String, String> q, Reply r) {
		String member = s.member(q).getString("ID");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : s.rows("addresses", a -> member.equals(a.getString("MemberID")) && !"-1".equals(a.getString("Status")))) {
			out.add(pick(a, "ID", "ProvinceID", "ProvinceName", "CityID", "CityName", "DistrictID", "DistrictName",
					"Address", "ConsigneeName", "ConsigneeMobileNo", "IsDefault"));
		}
		return out;
	}
}
