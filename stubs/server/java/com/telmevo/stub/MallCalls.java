// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.intArg;
import static com.telmevo.stub.BackendServer.now;
import static com.telmevo.stub.BackendServer.number;
import static com.telmevo.stub.BackendServer.page;
import static com.telmevo.stub.BackendServer.pick;

/**
 * Mall: goods classes and lists, price and stock of a variant, the member's cart and the
 * goods orders made from it or by buying now. Goods with Skus sell by variant (SaleProp = the chosen
 * ValueIDs joined by ":" in attribute order); the goods' own Stock is the sum of its Skus' stock.
 */
final class MallCalls {
	private final BackendServer s;

	MallCalls(BackendServer s) {
		this.s = s;
		s.on("GET_CLASSIFY_TYPE_LIST", this::classes);
		s.on("GET_SERVICE_OR_GOODS_LIST", this::goodsList);
		s.on("UPDATE_GOODSDETAIL_PRICE_AND_STOCK_", this::priceAndStock);
		s.on("ADD_TO_SHOPPING_CAR_", this::addToCart);
		s.on("GET_SHOPPING_CAR_LIST", this::cart);
		s.on("UPDATE_SHOPPING_CAR_GOODS_NUMBER_", this::cartCount);
		s.on("DELETE_SHOPPING_CAR_GOODS_", this::deleteFromCart);
		s.on("SUBMIT_GOODS_OEDER_BY_DIRECT_", this::orderDirect);
		s.on("SUBMIT_GOODS_OEDER_BY_SHOPPINGCAR_", this::orderFromCart);
	}

	/** The top goods types, each with its sub types and the brands of that class. */
	private Object classes(Map<String, String> q, Reply r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : goodsTypes("-1")) {
			JSONObject o = pick(t, "ID", "Name", "Spell", "Remark");
			JSONArray types = new JSONArray();
			for (JSONObject sub : goodsTypes(t.getString("ID"))) {
				types.add(pick(sub, "ID", "ParentID", "Name", "Spell", "Remark"));
			}
			JSONArray brands = new JSONArray();
			for (JSONObject b : s.rows("goodsBrands", b -> t.getString("ID").equals(b.getString("CategoryID")))) {
				JSONObject brand = pick(b, "ID", "Name", "Spell", "Logo");
				brand.put("Logo", s.img(b.getString("Logo")));
				brands.add(brand);
			}
			o.put("GoodsType", types);
			o.put("GoodsBrand", brands);
			out.add(o);
		}
		return out;
	}

	private List<JSONObject> goodsTypes(String parent) {
		List<JSONObject> types = s.rows("goodsTypes", t -> parent.equals(t.getString("ParentID"))
				&& !t.getBooleanValue("IsService") && "1".equals(t.getString("Status")));
		types.sort(byNum("Sort"));
		return types;
	}

	/**
	 * Goods on sale of IsService, the type (or a sub type of it) or brand, the city, a name part and
	 * a price range; SortType 1 price up, 2 price down, 3 newest, else the table's order.
	 */
	private Object goodsList(Map<String, String> q, Reply r) {
		String isService = arg(q, "IsService").isEmpty() ? "0" : arg(q, "IsService");
		String type = arg(q, "TypeID"), brand = arg(q, "BrandID"), city = arg(q, "CityID"), name = arg(q, "GoodsName");
		double min = number(arg(q, "MinPrice"), 0), max = number(arg(q, "MaxPrice"), Double.MAX_VALUE);
		List<JSONObject> found = s.rows("goods", g -> "1".equals(g.getString("Status"))
				&& isService.equals(g.getString("IsService"))
				&& (type.isEmpty() || ofType(g.getString("TypeID"), type))
				&& (brand.isEmpty() || brand.equals(g.getString("BrandID")))
				&& (city.isEmpty() || g.getJSONArray("Cities").contains(city))
				&& (name.isEmpty() || g.getString("Name").contains(name))
				&& number(g.getString("SalePrice"), 0) >= min && number(g.getString("SalePrice"), 0) <= max);
		switch (arg(q, "SortType")) {
		case "1":
			found.sort(byNum("SalePrice"));
			break;
		case "2":
			found.sort(byNum("SalePrice").reversed());
			break;
		case "3":
			found.sort(Comparator.comparing((JSONObject g) -> g.getString("CreateTime")).reversed());
			break;
		default:
			break;
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : found) {
			JSONObject o = pick(g, "ID", "Icon", "Name", "SimpleDesc", "BrandID", "TypeID", "Unit", "SmallPicture",
					"Stock", "MarketPrice", "SalePrice");
			o.put("Icon", s.img(g.getString("Icon")));
			o.put("SmallPicture", s.img(g.getString("SmallPicture")));
			out.add(o);
		}
		return page(out, q, r);
	}

	/** Whether the type is the wanted one or below it. */
	private boolean ofType(String typeId, String wanted) {
		for (JSONObject t = s.row("goodsTypes", "ID", typeId); t != null; t = s.row("goodsTypes", "ID", t.getString("ParentID"))) {
			if (wanted.equals(t.getString("ID"))) {
				return true;
			}
		}
		return false;
	}

	/** Price and stock of the chosen variant; stock 0 for a choice that names no variant. */
	private Object priceAndStock(Map<String, String> q, Reply r) {
		JSONObject g = goods(arg(q, "GoodsID"));
		JSONObject sku = sku(g, arg(q, "SaleProp"));
		JSONObject o = new JSONObject(true);
		o.put("Price", price(sku == null ? g : sku));
		o.put("Stock", sku == null ? "0" : sku.getString("Stock"));
		return o;
	}

	/** Adds Count of the variant to the cart; the same goods and variant again raises that line's count. */
	private Object addToCart(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		JSONObject g = goods(arg(q, "GoodsID"));
		String prop = arg(q, "SaleProp");
		JSONObject sku = sku(g, prop);
		if (sku == null) {
			throw new Refuse(114, "请选择完整的商品属性");
		}
		int count = intArg(q, "Count", 0);
		if (count < 1) {
			throw new Refuse(114, "请输入购买数量");
		}
		List<JSONObject> same = s.rows("cart", c -> m.getString("ID").equals(c.getString("MemberID"))
				&& g.getString("ID").equals(c.getString("GoodsID")) && prop.equals(c.getString("SaleProp")));
		JSONObject line = same.isEmpty() ? null : same.get(0);
		int total = count + (line == null ? 0 : line.getIntValue("Count"));
		if (total > sku.getIntValue("Stock")) {
			throw new Refuse(114, "库存不足，库存" + sku.getString("Stock") + "件");
		}
		if (line == null) {
			line = new JSONObject(true);
			line.put("CartID", s.nextId("cart", "CartID"));
			line.put("MemberID", m.getString("ID"));
			line.put("GoodsID", g.getString("ID"));
			line.put("SaleProp", prop);
			line.put("PropName", propName(g, prop));
			line.put("SalePrice", price(sku));
			line.put("CreateTime", now());
			s.table("cart").add(line);
		}
		line.put("Count", String.valueOf(total));
		r.msg = "已加入购物车";
		return null;
	}

	/** The member's cart lines, the latest first. */
	private Object cart(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : s.rows("cart", c -> m.getString("ID").equals(c.getString("MemberID")))) {
			JSONObject g = s.row("goods", "ID", c.getString("GoodsID"));
			JSONObject o = pick(c, "CartID", "GoodsID", "GoodsName", "SmallPicture", "PropName", "SalePrice", "Count");
			o.put("GoodsName", g == null ? "" : g.getString("Name"));
			o.put("SmallPicture", g == null ? "" : s.img(g.getString("SmallPicture")));
			out.add(o);
		}
		Collections.reverse(out);
		return page(out, q, r);
	}

	/** Sets a line's count (at least 1, at most the variant's stock). */
	private Object cartCount(Map<String, String> q, Reply r) {
		JSONObject line = cartLine(s.member(q), arg(q, "CartID"));
		int count = intArg(q, "Count", 0);
		if (count < 1) {
			throw new Refuse(-1, "数量至少为1");
		}
		JSONObject sku = sku(goods(line.getString("GoodsID")), line.getString("SaleProp"));
		if (sku == null || count > sku.getIntValue("Stock")) {
			throw new Refuse(114, "库存不足");
		}
		line.put("Count", String.valueOf(count));
		r.msg = "已修改";
		return null;
	}

	/** Removes the lines of CartIDs (comma list). */
	private Object deleteFromCart(Map<String, String> q, Reply r) {
		List<String> ids = Arrays.asList(arg(q, "CartIDs").split(","));
		if (!s.table("cart").removeIf(c -> ids.contains(((JSONObject) c).getString("CartID")))) {
			throw new Refuse(-1, "购物车中没有该商品");
		}
		r.msg = "删除成功";
		return null;
	}

	/** Buy now: an unpaid order of Number of the variant, less the points of Score; the stock goes down. Returns the order number. */
	private Object orderDirect(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		JSONObject address = address(m, arg(q, "DeliverAddressID"));
		JSONObject g = goods(arg(q, "GoodsID"));
		JSONObject line = new JSONObject(true);
		line.put("GoodsID", g.getString("ID"));
		line.put("SaleProp", arg(q, "SaleProp"));
		line.put("Count", String.valueOf(intArg(q, "Number", 0)));
		return order(m, address, Collections.singletonList(line), arg(q, "Score"));
	}

	/** An unpaid order of the member's cart lines in CartIDs, less the points of Score; those lines leave the cart. */
	private Object orderFromCart(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		JSONObject address = address(m, arg(q, "DeliverAddressID"));
		List<JSONObject> lines = new ArrayList<>();
		for (String id : arg(q, "CartIDs").split(",")) {
			lines.add(cartLine(m, id.trim()));
		}
		String no = order(m, address, lines, arg(q, "Score"));
		s.table("cart").removeAll(lines);
		return no;
	}

	/**
	 * Checks the points and every line against stock first, then lowers it, takes the points (worth
	 * at most the total) and stores the order.
	 */
	private String order(JSONObject m, JSONObject address, List<JSONObject> wanted, String score) {
		int points = (int) number(score, 0);
		if (points < 0 || points > m.getIntValue("Score")) {
			throw new Refuse(110, "积分不足");
		}
		Map<JSONObject, Integer> taken = new IdentityHashMap<>();
		for (JSONObject w : wanted) {
			JSONObject g = goods(w.getString("GoodsID"));
			JSONObject sku = sku(g, w.getString("SaleProp"));
			if (sku == null) {
				throw new Refuse(-1, "请选择完整的商品属性");
			}
			int count = w.getIntValue("Count");
			if (count < 1) {
				throw new Refuse(-1, "请输入购买数量");
			}
			taken.merge(sku, count, Integer::sum);
			if (taken.get(sku) > sku.getIntValue("Stock")) {
				throw new Refuse(-1, g.getString("Name") + " 库存不足");
			}
		}
		String no = OrderCalls.orderNo(s.newId());
		JSONArray lines = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (JSONObject w : wanted) {
			JSONObject g = goods(w.getString("GoodsID"));
			JSONObject sku = sku(g, w.getString("SaleProp"));
			int n = w.getIntValue("Count");
			BigDecimal sum = new BigDecimal(price(sku)).multiply(BigDecimal.valueOf(n));
			lines.add(OrderCalls.line(s.newId(), no, g, w.getString("SaleProp"), propName(g, w.getString("SaleProp")),
					money(new BigDecimal(price(sku))), n, money(sum)));
			total = total.add(sum);
			count += n;
			sku.put("Stock", String.valueOf(sku.getIntValue("Stock") - n));
			if (sku != g) {
				g.put("Stock", String.valueOf(g.getIntValue("Stock") - n));
			}
		}
		String province = address.getString("ProvinceName"), city = address.getString("CityName");
		String where = province + (city.equals(province) ? "" : city) + address.getString("DistrictName")
				+ address.getString("Address");
		JSONObject o = OrderCalls.newOrder(s.nextId("orders", "ID"), no, m, address, where, lines);
		o.put("IsService", "0");
		o.put("PayLimit", "1");
		o.put("TotalMoney", money(total));
		double rate = s.scoreRate();
		o.put("ScoreMoney", money(BigDecimal.valueOf(points * rate).min(total)));
		o.put("TotalCount", String.valueOf(count));
		s.table("orders").add(o);
		// Only the points the capped amount needs are spent.
		int spent = points * rate <= total.doubleValue() ? points : (int) Math.ceil(total.doubleValue() / rate);
		if (spent > 0) {
			s.changeScore(m, -spent, "商品订单积分抵扣", "7");
		}
		return no;
	}

	/** Goods on sale by ID; refuses -1 otherwise. */
	private JSONObject goods(String id) {
		JSONObject g = s.row("goods", "ID", id);
		if (g == null || !"1".equals(g.getString("Status")) || !"0".equals(g.getString("IsService"))) {
			throw new Refuse(-1, "商品不存在或已下架");
		}
		return g;
	}

	/** The variant named by prop; the goods itself when it has no variants; null for no match. */
	static JSONObject sku(JSONObject g, String prop) {
		JSONArray skus = g.getJSONArray("Skus");
		if (skus == null || skus.isEmpty()) {
			return g;
		}
		for (Object o : skus) {
			if (prop.equals(((JSONObject) o).getString("SaleProp"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A variant's price; goods without variants sell at SalePrice. */
	private static String price(JSONObject sku) {
		return sku.containsKey("Price") ? sku.getString("Price") : sku.getString("SalePrice");
	}

	/** "颜色:白色 规格:1.5匹" for "11:14". */
	private static String propName(JSONObject g, String prop) {
		List<String> ids = Arrays.asList(prop.split(":"));
		StringBuilder out = new StringBuilder();
		for (Object a : g.getJSONArray("SalePropList")) {
			for (Object v : ((JSONObject) a).getJSONArray("Values")) {
				if (ids.contains(((JSONObject) v).getString("ValueID"))) {
					out.append(out.length() == 0 ? "" : " ").append(((JSONObject) a).getString("AttributeName"))
							.append(':').append(((JSONObject) v).getString("ValueName"));
				}
			}
		}
		return out.toString();
	}

	private JSONObject cartLine(JSONObject m, String cartId) {
		JSONObject line = s.row("cart", "CartID", cartId);
		if (line == null || !m.getString("ID").equals(line.getString("MemberID"))) {
			throw new Refuse(-1, "购物车中没有该商品");
		}
		return line;
	}

	/** The member's address by ID, else the default one; refuses -1 when there is none. */
	private JSONObject address(JSONObject m, String id) {
		for (JSONObject a : s.rows("addresses", a -> m.getString("ID").equals(a.getString("MemberID"))
				&& !"-1".equals(a.getString("Status")))) {
			if (id.isEmpty() ? a.getBooleanValue("IsDefault") : id.equals(a.getString("ID"))) {
				return a;
			}
		}
		throw new Refuse(-1, "请选择收货地址");
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
