// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.date;
import static com.telmevo.stub.BackendServer.list;
import static com.telmevo.stub.BackendServer.pick;

/** Services: lists, goods/service detail, service time, service order and points. */
final class ServiceCalls {
	/** The home tile that opens housekeeping; its Value is the housekeeping service type. */
	private static final String HOUSEKEEPING_TILE = "121";
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private final BackendServer s;

	ServiceCalls(BackendServer s) {
		this.s = s;
		s.on("GET_AIR_SERVICE_LIST", this::airServices);
		s.on("GET_JIAZHENG_SERVICE_LIST", this::housekeeping);
		s.on("GET_GOODS_TYPE_LIST", this::types);
		s.on("GET_SERVICE_OR_GOODS_DETAIL", this::detail);
		s.on("GET_SERVICE_TIME_LIST_", this::times);
		s.on("SUBMIT_SERVICE_ORDER_", this::submit);
		s.on("EXCHANGE_SCORE_", this::quote);
		s.on("GET_MY_SCORE_", this::myScore);
		s.on("ORDERAPI_EXCHANGESCORE", this::applyToOrder);
	}

	/** On-shelf services of the type (and its subtypes; all when none is given) offered in the city. */
	private Object airServices(Map<String, String> q, Reply r) {
		String type = arg(q, "TypeID");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : services(arg(q, "CityID"))) {
			if (type.isEmpty() || type.equals(g.getString("TypeID")) || type.equals(parentType(g))) {
				JSONObject o = pick(g, "ID", "Icon", "Name", "SimpleDesc", "BrandID", "TypeID", "TypeName", "Unit",
						"SmallPicture", "Stock", "MarketPrice", "SalePrice");
				o.put("Icon", s.img(g.getString("Icon")));
				o.put("SmallPicture", s.img(g.getString("SmallPicture")));
				out.add(o);
			}
		}
		return out;
	}

	/** The housekeeping subtypes with the city's services of each. */
	private Object housekeeping(Map<String, String> q, Reply r) {
		JSONObject tile = s.row("homeTiles", "ID", HOUSEKEEPING_TILE);
		String parent = tile == null ? "" : tile.getString("Value");
		List<JSONObject> city = services(arg(q, "CityID"));
		List<JSONObject> types = s.rows("goodsTypes", t -> parent.equals(t.getString("ParentID"))
				&& "1".equals(t.getString("Status")));
		types.sort(byNum("Sort"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : types) {
			JSONArray list = new JSONArray();
			for (JSONObject g : city) {
				if (t.getString("ID").equals(g.getString("TypeID"))) {
					JSONObject o = pick(g, "ID", "Name", "Icon");
					o.put("Icon", s.img(g.getString("Icon")));
					o.put("Remark", g.getString("SimpleDesc"));
					list.add(o);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("ID", t.getString("ID"));
			o.put("TypeName", t.getString("Name"));
			o.put("Service", list);
			out.add(o);
		}
		return out;
	}

	/** Shown goods/service types by ParentID ("-1" = top level) and IsService ("1"/"0"; else both). */
	private Object types(Map<String, String> q, Reply r) {
		String parent = arg(q, "ParentID"), service = arg(q, "IsService");
		List<JSONObject> out = new ArrayList<>();
		List<JSONObject> rows = s.rows("goodsTypes", t -> "1".equals(t.getString("Status"))
				&& (parent.isEmpty() || parent.equals(t.getString("ParentID")))
				&& (!service.equals("1") || t.getBooleanValue("IsService"))
				&& (!service.equals("0") || !t.getBooleanValue("IsService")));
		rows.sort(byNum("Sort"));
		for (JSONObject t : rows) {
			JSONObject o = pick(t, "ID", "ParentID", "Name", "Spell", "Remark", "Status", "IsService", "IsRecycling",
					"Icon", "CreateBy", "CreateTime");
			o.put("sort", t.getString("Sort"));
			o.put("Icon", s.img(t.getString("Icon")));
			out.add(o);
		}
		return out;
	}

	/**
	 * One goods or service (one table, keyed by ID); -1 when missing or off the shelf. A service
	 * type's ID (the all-services screen opens the detail with it) answers its first service.
	 */
	private Object detail(Map<String, String> q, Reply r) {
		JSONObject g = onShelf(arg(q, "GoodsID"));
		if (g == null) {
			throw new Refuse(-1, "该商品不存在或已下架");
		}
		JSONObject o = pick(g, "ID", "Name", "SimpleDesc", "BrandName", "TypeName", "IsRadioAttribute", "Unit",
				"SalePrice", "MarketPrice", "Stock", "GoodsName", "PriceLimit", "PayLimit", "ShelfLife", "Range",
				"Service", "Remark", "Description", "Standard", "ProcessTitle", "Process", "FAQTitle", "FAQ",
				"Sercurity");
		o.put("PriceLimit", g.getIntValue("PriceLimit"));
		JSONArray pictures = new JSONArray();
		for (JSONObject p : list(g, "Picture")) {
			JSONObject pic = pick(p, "LargePicture", "SmallPicture", "IsTop");
			pic.put("LargePicture", s.img(p.getString("LargePicture")));
			pic.put("SmallPicture", s.img(p.getString("SmallPicture")));
			pictures.add(pic);
		}
		o.put("Picture", pictures);
		JSONArray props = new JSONArray();
		for (JSONObject p : list(g, "SalePropList")) {
			JSONObject prop = pick(p, "AttributeID", "AttributeName");
			JSONArray values = new JSONArray();
			for (JSONObject v : list(p, "Values")) {
				values.add(pick(v, "ValueID", "ValueName", "ValuePrice", "ValueSort", "EditNum"));
			}
			prop.put("Values", values);
			props.add(prop);
		}
		o.put("SalePropList", props);
		return o;
	}

	/** Today and the next serviceDays days, each with every service hour and its bookings. */
	private Object times(Map<String, String> q, Reply r) {
		JSONObject g = onShelf(arg(q, "GoodsID"));
		if (g == null || !"1".equals(g.getString("IsService"))) {
			throw new Refuse(-1, "该服务不存在或已下架");
		}
		int days = days();
		List<JSONObject> out = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		for (int d = 0; d <= days; d++) {
			String day = date(d);
			JSONArray slots = new JSONArray();
			for (JSONObject h : s.rows("serviceHours", h -> true)) {
				JSONObject slot = pick(h, "ServiceHoursID", "Time", "Stock");
				slot.put("ServiceCount", String.valueOf(booked(g.getString("ID"), day, h.getString("ServiceHoursID"))));
				slots.add(slot);
			}
			JSONObject o = new JSONObject(true);
			o.put("ServiceDate", day);
			o.put("WeekDay", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
			o.put("ServiceTime", slots);
			out.add(o);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out;
	}

	/**
	 * A service order: lines from SaleProp "ids_counts" at the service's own prices, the
	 * slot booked, the points deducted; paid at once when the points cover the total.
	 */
	private Object submit(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		JSONObject g = onShelf(arg(q, "GoodsID"));
		if (g == null || !"1".equals(g.getString("IsService"))) {
			throw new Refuse(-1, "该服务不存在或已下架");
		}
		String day = arg(q, "ServiceDate"), hourId = arg(q, "ServiceHoursID");
		JSONObject hour = s.row("serviceHours", "ServiceHoursID", hourId);
		if (hour == null || !validDay(day)) {
			throw new Refuse(-1, "请选择服务时间");
		}
		if (booked(g.getString("ID"), day, hourId) >= hour.getIntValue("Stock")) {
			throw new Refuse(-1, "该时间段已约满，请选择其他时间");
		}
		String[] prop = arg(q, "SaleProp").split("_");
		String[] ids = prop[0].split(":"), counts = prop.length > 1 ? prop[1].split(":") : new String[0];
		if (ids.length != counts.length) {
			throw new Refuse(-1, "请选择服务项目");
		}
		String orderId = s.nextId("orders", "ID");
		String orderNo = OrderCalls.orderNo(orderId);
		JSONArray lines = new JSONArray();
		double total = 0;
		int count = 0;
		for (int i = 0; i < ids.length; i++) {
			JSONObject v = value(g, ids[i]);
			int n = parseInt(counts[i]);
			if (v == null || n <= 0) {
				throw new Refuse(-1, "请选择服务项目");
			}
			double price = Double.parseDouble(v.getString("ValuePrice"));
			lines.add(OrderCalls.line(s.newId(), orderNo, g, v.getString("ValueID"), v.getString("ValueName"),
					money(price), n, money(price * n)));
			total += price * n;
			count += n;
		}
		int points = arg(q, "Score").isEmpty() ? 0 : parseInt(arg(q, "Score"));
		if (points < 0) {
			throw new Refuse(-1, "积分兑换失败");
		}
		if (points > m.getIntValue("Score")) {
			throw new Refuse(110, "积分不足");
		}
		double rate = s.scoreRate();
		double scoreMoney = Math.min(points * rate, total);
		// Only the points the capped amount needs are spent.
		int spent = points * rate <= total ? points : (int) Math.ceil(total / rate);
		boolean paid = points > 0 && scoreMoney >= total;

		JSONObject a = s.row("addresses", "ID", arg(q, "DeliverAddressID"));
		if (a != null && (!m.getString("ID").equals(a.getString("MemberID")) || "-1".equals(a.getString("Status")))) {
			a = null;
		}
		String where = a == null ? "" : a.getString("ProvinceName") + a.getString("CityName")
				+ a.getString("DistrictName") + a.getString("Address");
		JSONObject o = OrderCalls.newOrder(orderId, orderNo, m, a, where, lines);
		o.put("IsService", "1");
		o.put("PayStatus", paid ? "2" : "1");
		o.put("OrderStatus", paid ? "20" : "10");
		o.put("PayLimit", g.getString("PayLimit"));
		o.put("TotalMoney", money(total));
		o.put("ScoreMoney", money(scoreMoney));
		o.put("TotalCount", String.valueOf(count));
		o.put("ServiceDate", day);
		o.put("Time", hour.getString("Time"));
		o.put("ServiceHoursID", hourId);
		s.table("orders").add(o);
		book(g.getString("ID"), day, hourId);
		if (spent > 0) {
			s.changeScore(m, -spent, "服务订单积分抵扣", "7");
		}
		r.msg = "下单成功";
		return orderNo;
	}

	/** The money the points are worth; a quote only, nothing is deducted. */
	private Object quote(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		int points = parseInt(arg(q, "ExchangeScore"));
		if (points < 0) {
			throw new Refuse(-1, "积分兑换失败");
		}
		if (points > m.getIntValue("Score")) {
			throw new Refuse(110, "积分不足");
		}
		return money(points * s.scoreRate());
	}

	private Object myScore(Map<String, String> q, Reply r) {
		JSONObject o = new JSONObject(true);
		o.put("Score", s.member(q).getString("Score"));
		o.put("Remark", settings().getString("scoreRemark"));
		return o;
	}

	/** Points applied to one of the member's unpaid orders: lowers the amount due, refuses with 1. */
	private Object applyToOrder(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		String orderNo = arg(q, "OrderNo");
		List<JSONObject> found = s.rows("orders", o -> orderNo.equals(o.getString("OrderNo"))
				&& m.getString("ID").equals(o.getString("MemberID")));
		JSONObject o = found.isEmpty() ? null : found.get(0);
		if (o == null || !"1".equals(o.getString("PayStatus")) || !("10".equals(o.getString("OrderStatus"))
				|| "40".equals(o.getString("OrderStatus")))) {
			throw new Refuse(1, "该订单不能使用积分抵扣");
		}
		int points = parseInt(arg(q, "Score"));
		if (points <= 0) {
			throw new Refuse(1, "请输入要抵扣的积分");
		}
		if (points > m.getIntValue("Score")) {
			throw new Refuse(1, "积分不足");
		}
		double total = o.getDoubleValue("TotalMoney"), scoreMoney = o.getDoubleValue("ScoreMoney");
		double worth = points * s.scoreRate();
		if (worth > total - scoreMoney + 0.001) {
			throw new Refuse(1, "抵扣金额超出了应付金额");
		}
		o.put("ScoreMoney", money(scoreMoney + worth));
		if (scoreMoney + worth >= total - 0.001) {
			o.put("PayStatus", "2");
			if ("10".equals(o.getString("OrderStatus"))) {
				o.put("OrderStatus", "20");
			}
		}
		s.changeScore(m, -points, "服务订单积分抵扣", "7");
		r.msg = "积分抵扣成功";
		return "";
	}

	// ---- helpers ----

	/** On-shelf services offered in the city (all cities when none is given). */
	private List<JSONObject> services(String city) {
		return s.rows("goods", g -> "1".equals(g.getString("IsService")) && "1".equals(g.getString("Status"))
				&& (city.isEmpty() || g.getJSONArray("Cities") != null && g.getJSONArray("Cities").contains(city)));
	}

	/** The on-shelf goods with that ID, else the first on-shelf service of a service type with it. */
	private JSONObject onShelf(String id) {
		JSONObject g = s.row("goods", "ID", id);
		if (g == null) {
			JSONObject t = s.row("goodsTypes", "ID", id);
			if (t != null && t.getBooleanValue("IsService")) {
				for (JSONObject c : services("")) {
					if (id.equals(c.getString("TypeID")) || id.equals(parentType(c))) {
						return c;
					}
				}
			}
			return null;
		}
		return "1".equals(g.getString("Status")) ? g : null;
	}

	private String parentType(JSONObject goods) {
		JSONObject t = s.row("goodsTypes", "ID", goods.getString("TypeID"));
		return t == null ? "" : t.getString("ParentID");
	}

	/** The value of the service's first attribute group with that ValueID. */
	private static JSONObject value(JSONObject g, String valueId) {
		List<JSONObject> props = list(g, "SalePropList");
		for (JSONObject v : props.isEmpty() ? new ArrayList<JSONObject>() : list(props.get(0), "Values")) {
			if (valueId.equals(v.getString("ValueID"))) {
				return v;
			}
		}
		return null;
	}

	private int booked(String goodsId, String day, String hourId) {
		JSONObject b = booking(goodsId, day, hourId);
		return b == null ? 0 : b.getIntValue("ServiceCount");
	}

	private void book(String goodsId, String day, String hourId) {
		JSONObject b = booking(goodsId, day, hourId);
		if (b == null) {
			b = new JSONObject(true);
			b.put("GoodsID", goodsId);
			b.put("ServiceDate", day);
			b.put("ServiceHoursID", hourId);
			b.put("ServiceCount", "0");
			s.table("serviceBookings").add(b);
		}
		b.put("ServiceCount", String.valueOf(b.getIntValue("ServiceCount") + 1));
	}

	private JSONObject booking(String goodsId, String day, String hourId) {
		List<JSONObject> found = s.rows("serviceBookings", b -> goodsId.equals(b.getString("GoodsID"))
				&& day.equals(b.getString("ServiceDate")) && hourId.equals(b.getString("ServiceHoursID")));
		return found.isEmpty() ? null : found.get(0);
	}

	/** A day from tomorrow to the last day the time list offers. */
	private boolean validDay(String day) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			f.parse(day);
		} catch (ParseException e) {
			return false;
		}
		return day.compareTo(date(1)) >= 0 && day.compareTo(date(days())) <= 0;
	}

	/** How many days after today the time list offers (settings serviceDays, 0 = today only, default 7). */
	private int days() {
		Integer days = settings().getInteger("serviceDays");
		return days != null && days >= 0 ? days : 7;
	}

	private JSONObject settings() {
		return s.map("settings");
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}
}
