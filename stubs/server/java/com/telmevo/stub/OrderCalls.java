// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.now;
import static com.telmevo.stub.BackendServer.page;
import static com.telmevo.stub.BackendServer.pick;

/**
 * Orders: the lists by state, the detail, cancel, delete, confirm receipt, refund and
 * its detail, comments and logistics, on the "orders" table (lines nested in Lines) and "refunds".
 */
final class OrderCalls {
	private final BackendServer s;

	OrderCalls(BackendServer s) {
		this.s = s;
		s.on("GET_MY_ORDER_LIST", this::list);
		s.on("ORDER_DETAIL_", this::detail);
		s.on("ORDER_CANCEL_", this::cancel);
		s.on("ORDER_DELETE_", this::delete);
		s.on("ORDER_CONFIRM_SHOUHUO_", this::confirm);
		s.on("ORDER_TUIKUAN_", this::refund);
		s.on("ORDER_TUIKUAN_DETAIL_", this::refundDetail);
		s.on("ADD_ORDER_GOODS_COMMENT_", this::comment);
		s.on("GET_LOGISTICS_DETAIL_", this::logistics);
	}

	/** The member's orders of a list Status, deleted ones never, newest first, paged. */
	private Object list(Map<String, String> q, Reply r) {
		String id = s.member(q).getString("ID");
		String status = arg(q, "Status");
		List<JSONObject> all = s.rows("orders", o -> id.equals(o.getString("MemberID")) && !is(o, "OrderStatus", "9")
				&& inTab(status, o.getString("PayStatus"), o.getString("OrderStatus")));
		all.sort(Comparator.comparing((JSONObject o) -> o.getString("OrderTime")).thenComparing(byNum("ID")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject o : page(all, q, r)) {
			JSONObject row = pick(o, "OrderNo", "TotalMoney", "ScoreMoney", "TotalCount", "IsService", "Time",
					"ServiceDate", "PayLimit", "DeliverAddress", "LogisticsStatus", "LogisticsNo", "LogisticsCode",
					"OrderStatus", "OrderTime", "PayStatus", "OrderRemark");
			JSONArray lines = new JSONArray();
			for (JSONObject l : lines(o)) {
				JSONObject md = pick(l, "ID", "GoodsName", "SaleProp", "Count", "SalePrice", "TotalPrice", "GoodsID",
						"OrderNo");
				// The app shows SaleProp as the line's attributes (the share text): the readable ones.
				md.put("SaleProp", l.getString("PropName"));
				md.put("SmallPicture", s.img(l.getString("SmallPicture")));
				md.put("IsComment", l.getBooleanValue("IsComment"));
				lines.add(md);
			}
			row.put("MallOrderDetail", lines);
			out.add(row);
		}
		return out;
	}

	private static boolean inTab(String status, String pay, String state) {
		switch (status) {
		case "1":
			return pay.equals("1") && !state.equals("60");
		case "2":
			return pay.equals("2") && (state.equals("20") || state.equals("30")) || pay.equals("3");
		case "3":
			return pay.equals("2") && (state.equals("40") || state.equals("41") || state.equals("70"));
		case "4":
			return state.equals("60") || state.equals("52") || pay.equals("4") || pay.equals("5");
		default:
			return true;
		}
	}

	private Object detail(Map<String, String> q, Reply r) {
		JSONObject o = s.order(arg(q, "OrderNo"));
		JSONObject info = pick(o, "ID", "OrderNo", "DetailsAddress", "ConsigneeName", "ConsigneeMobileNo", "MasterName",
				"MasterMobile", "PaidMoney", "TotalMoney", "ScoreMoney", "OrderTime", "IsService", "Time", "ServiceDate",
				"PayLimit", "LogisticsNo", "LogisticsCode", "LogisticsStatus", "PayStatus", "PayType", "OrderStatus",
				"ZipCode");
		JSONArray lines = new JSONArray();
		boolean allCommented = true;
		for (JSONObject l : lines(o)) {
			JSONObject gdl = pick(l, "GoodsID", "GoodsName", "PropName", "SalePrice", "Count");
			gdl.put("OrderID", l.getString("ID"));
			gdl.put("SmallPicture", s.img(l.getString("SmallPicture")));
			gdl.put("IsComment", l.getBooleanValue("IsComment") ? "1" : "0");
			allCommented &= l.getBooleanValue("IsComment");
			lines.add(gdl);
		}
		info.put("IsComment", allCommented ? "1" : "0");
		JSONObject out = new JSONObject(true);
		out.put("MallOrderInfo", info);
		out.put("GoodsDetailsList", lines);
		return out;
	}

	/** Closes an unpaid order: gives back the stock or the service slot and any points used. */
	private Object cancel(Map<String, String> q, Reply r) {
		JSONObject o = s.order(arg(q, "MallOrderNo"));
		if (!is(o, "PayStatus", "1") || !is(o, "OrderStatus", "10")) {
			throw new Refuse(-1, "订单已付款或已关闭，不能取消");
		}
		o.put("OrderStatus", "60");
		o.put("CancelReason", arg(q, "CancelReason"));
		for (JSONObject l : lines(o)) {
			if (is(o, "IsService", "1")) {
				for (JSONObject b : s.rows("serviceBookings", b -> l.getString("GoodsID").equals(b.getString("GoodsID"))
						&& o.getString("ServiceDate").equals(b.getString("ServiceDate"))
						&& o.getString("ServiceHoursID").equals(b.getString("ServiceHoursID")))) {
					b.put("ServiceCount", String.valueOf(Math.max(0, b.getIntValue("ServiceCount") - 1)));
				}
				continue;
			}
			JSONObject goods = s.row("goods", "ID", l.getString("GoodsID"));
			JSONObject stock = goods == null ? null : MallCalls.sku(goods, l.getString("SaleProp"));
			if (stock != null) {
				stock.put("Stock", String.valueOf(stock.getIntValue("Stock") + l.getIntValue("Count")));
			}
		}
		int points = (int) Math.round(o.getDoubleValue("ScoreMoney") / s.scoreRate());
		if (points > 0) {
			s.changeScore(s.row("members", "ID", o.getString("MemberID")), points, "取消订单退还积分", "1");
		}
		r.msg = "订单已取消";
		return "";
	}

	/** Hides a closed, completed or refunded order from every list. */
	private Object delete(Map<String, String> q, Reply r) {
		JSONObject o = s.order(arg(q, "MallOrderNo"));
		String pay = o.getString("PayStatus");
		if (!(is(o, "OrderStatus", "60") || is(o, "OrderStatus", "52") || pay.equals("4") || pay.equals("5")
				|| pay.equals("2") && Arrays.asList("40", "41", "70").contains(o.getString("OrderStatus")))) {
			throw new Refuse(-1, "该订单还未完成，不能删除");
		}
		o.put("OrderStatus", "9");
		r.msg = "订单已删除";
		return "";
	}

	private Object confirm(Map<String, String> q, Reply r) {
		JSONObject o = s.order(arg(q, "MallOrderNo"));
		if (!is(o, "IsService", "0") || !is(o, "LogisticsStatus", "2")) {
			throw new Refuse(-1, "该订单尚未发货，不能确认收货");
		}
		o.put("LogisticsStatus", "3");
		o.put("OrderStatus", "40");
		r.msg = "确认收货成功";
		return "";
	}

	/** A paid order not yet shipped or served: records the request (refund status 0). */
	private Object refund(Map<String, String> q, Reply r) {
		JSONObject o = s.order(arg(q, "MallOrderNo"));
		if (s.row("refunds", "OrderNo", o.getString("OrderNo")) != null) {
			throw new Refuse(121, "该订单已申请过退款");
		}
		if (!is(o, "PayStatus", "2") || !is(o, "OrderStatus", "20")) {
			throw new Refuse(121, "该订单已发货或已服务，不能退款");
		}
		o.put("PayStatus", "3");
		o.put("OrderStatus", "50");
		JSONObject f = new JSONObject(true);
		f.put("OrderNo", o.getString("OrderNo"));
		f.put("TotalMoney", o.getString("PaidMoney"));
		f.put("Status", "0");
		f.put("ApplyTime", BackendServer.now());
		f.put("DealTime", "");
		f.put("RefundTime", "");
		f.put("Remark", arg(q, "Remark"));
		s.table("refunds").add(f);
		r.msg = "退款申请已提交";
		return "";
	}

	/** Status 0 applied, 1 agreed, 2 refunded; a step not reached has no time (null). */
	private Object refundDetail(Map<String, String> q, Reply r) {
		JSONObject f = s.row("refunds", "OrderNo", arg(q, "OrderNo"));
		if (f == null) {
			throw new Refuse(-1, "没有该订单的退款申请");
		}
		JSONObject out = pick(f, "TotalMoney", "Status");
		for (String k : new String[] { "ApplyTime", "DealTime", "RefundTime" }) {
			if (!f.getString(k).isEmpty()) {
				out.put(k, f.getString(k));
			}
		}
		return out;
	}

	/**
	 * Stores a comment on a line of a done order (OrderID: a line ID, or an order ID with the
	 * line of TargetID), marks the line commented and the order completed once all lines are.
	 */
	private Object comment(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		String id = arg(q, "OrderID");
		String target = arg(q, "TargetID");
		JSONObject order = null, line = null;
		for (JSONObject o : s.rows("orders", o -> m.getString("ID").equals(o.getString("MemberID")))) {
			for (JSONObject l : lines(o)) {
				if (id.equals(l.getString("ID")) || id.equals(o.getString("ID")) && target.equals(l.getString("GoodsID"))) {
					order = o;
					line = l;
				}
			}
		}
		int star = BackendServer.intArg(q, "Star", 0);
		if (line == null) {
			throw new Refuse(-1, "订单不存在");
		} else if (!is(order, "PayStatus", "2")
				|| !Arrays.asList("40", "41", "70").contains(order.getString("OrderStatus"))) {
			throw new Refuse(-1, "订单完成后才能评论");
		} else if (line.getBooleanValue("IsComment")) {
			throw new Refuse(-1, "已经评论过了");
		} else if (star < 1 || star > 5 || arg(q, "Content").isEmpty()) {
			throw new Refuse(-1, "请选择星级并填写评论内容");
		}
		JSONObject c = new JSONObject(true);
		c.put("ID", s.newId());
		c.put("MemberID", m.getString("ID"));
		c.put("OrderID", line.getString("ID"));
		c.put("TargetID", line.getString("GoodsID"));
		c.put("GoodsName", line.getString("GoodsName"));
		c.put("SaleProp", line.getString("PropName"));
		c.put("IsService", is(order, "IsService", "1"));
		c.put("Content", arg(q, "Content"));
		c.put("Star", String.valueOf(star));
		c.put("ReplyContent", "");
		c.put("CreateTime", BackendServer.now());
		c.put("ReplyTime", "");
		s.table("comments").add(c);
		line.put("IsComment", true);
		if (lines(order).stream().allMatch(l -> l.getBooleanValue("IsComment"))) {
			order.put("OrderStatus", "70");
		}
		r.msg = "评论成功";
		return "";
	}

	/** The tracking page of a shipped order's waybill (express company code Type, number postid). */
	private Object logistics(Map<String, String> q, Reply r) {
		String code = arg(q, "Type"), no = arg(q, "postid");
		if (s.rows("orders", o -> code.equals(o.getString("LogisticsCode")) && no.equals(o.getString("LogisticsNo"))
				&& !no.isEmpty()).isEmpty()) {
			throw new Refuse(-1, "没有该运单的物流信息");
		}
		JSONObject out = new JSONObject(true);
		out.put("LogisticsUrl", BackendServer.SERVER + s.map("settings").getString("logisticsPage") + "?Type=" + code
				+ "&postid=" + no);
		r.msg = "查询成功";
		return out;
	}

	/** A new order's number: the time to the second and the last two digits of an ID. */
	static String orderNo(String id) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%02d", Integer.parseInt(id) % 100);
	}

	/** One line of a new order, with the prices as the caller writes money. */
	static JSONObject line(String id, String orderNo, JSONObject g, String saleProp, String propName,
			String salePrice, int n, String totalPrice) {
		JSONObject line = new JSONObject(true);
		line.put("ID", id);
		line.put("OrderNo", orderNo);
		line.put("GoodsID", g.getString("ID"));
		line.put("GoodsName", g.getString("Name"));
		line.put("SmallPicture", g.getString("SmallPicture"));
		line.put("SaleProp", saleProp);
		line.put("PropName", propName);
		line.put("SalePrice", salePrice);
		line.put("Count", String.valueOf(n));
		line.put("TotalPrice", totalPrice);
		line.put("IsComment", false);
		return line;
	}

	/**
	 * A new unpaid order of the member's lines, delivered to the address at where (no address:
	 * blanks); the caller adds its kind, amounts and service time, and stores it.
	 */
	static JSONObject newOrder(String id, String orderNo, JSONObject m, JSONObject address, String where,
			JSONArray lines) {
		JSONObject o = new JSONObject(true);
		o.put("ID", id);
		o.put("OrderNo", orderNo);
		o.put("MemberID", m.getString("ID"));
		o.put("PayStatus", "1");
		o.put("OrderStatus", "10");
		o.put("PayType", "0");
		o.put("PaidMoney", "0.00");
		o.put("OrderTime", now());
		o.put("DeliverAddressID", address == null ? "" : address.getString("ID"));
		o.put("DeliverAddress", where);
		o.put("DetailsAddress", where);
		o.put("ConsigneeName", address == null ? "" : address.getString("ConsigneeName"));
		o.put("ConsigneeMobileNo", address == null ? "" : address.getString("ConsigneeMobileNo"));
		o.put("ZipCode", address == null ? "" : address.getString("ZipCode"));
		o.put("LogisticsStatus", "1");
		for (String k : new String[] { "ServiceDate", "Time", "ServiceHoursID", "LogisticsCode", "LogisticsNo",
				"MasterName", "MasterMobile", "OrderRemark", "CancelReason" }) {
			o.put(k, "");
		}
		o.put("Lines", lines);
		return o;
	}

	static List<JSONObject> lines(JSONObject order) {
		return BackendServer.list(order, "Lines");
	}

	private static boolean is(JSONObject row, String key, String value) {
		return value.equals(row.getString(key));
	}
}
