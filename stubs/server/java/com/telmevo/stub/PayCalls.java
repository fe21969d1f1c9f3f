// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;

/**
 * Payment: the providers' parameters computed from an unpaid order, and the UnionPay
 * transaction number. Nothing here marks an order paid (a real backend learns that from the
 * provider's notify, which is not simulated).
 */
final class PayCalls {
	static final String WEIXIN_APP_ID = "wx00000000000000aa", WEIXIN_PARTNER_ID = "1900000001",
			ALIPAY_PARTNER = "2088000000000001", SIGN_KEY = "stand-in-sign-key";

	private final BackendServer s;

	PayCalls(BackendServer s) {
		this.s = s;
		s.on("GET_WEIXIN_INFO_", this::weixin);
		s.on("GET_ALIPAY_INFO_", this::alipay);
		s.on("GET_UPPAY_INFO_", this::uppay);
	}

	private Object weixin(Map<String, String> q, Reply r) {
		JSONObject o = payable(q);
		JSONObject out = new JSONObject(true);
		out.put("appid", WEIXIN_APP_ID);
		out.put("partnerid", WEIXIN_PARTNER_ID);
		// WeChat Pay issues prepayid from its own order call; here it is built locally, e.g. 12.50
		// due appends 0000001250.
		out.put("prepayid", "wx" + o.getString("OrderNo") + String.format("%010d", Math.round(due(o) * 100)));
		out.put("noncestr", md5(o.getString("OrderNo") + s.newId()).substring(0, 16));
		out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		out.put("package", "Sign=WXPay");
		StringBuilder text = new StringBuilder();
		// WeChat Pay signs the keys sorted by name; this string follows insertion order.
		out.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
		out.put("sign", md5(text + "key=" + SIGN_KEY).toUpperCase());
		return out;
	}

	private Object alipay(Map<String, String> q, Reply r) {
		JSONObject o = payable(q);
		String info = "partner=\"" + ALIPAY_PARTNER + "\"&seller_id=\"" + ALIPAY_PARTNER + "\"&out_trade_no=\""
				+ o.getString("OrderNo") + "\"&subject=\"" + OrderCalls.lines(o).get(0).getString("GoodsName")
				+ "\"&body=\"订单" + o.getString("OrderNo") + "\"&total_fee=\"" + String.format("%.2f", due(o))
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		JSONObject out = new JSONObject(true);
		out.put("OrderInfo", info + "&sign=\"" + md5(info + SIGN_KEY) + "\"&sign_type=\"MD5\"");
		return out;
	}

	/** A fresh 21-digit transaction number for the payable order, kept on it as UppayTn. */
	private Object uppay(Map<String, String> q, Reply r) {
		String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", Long.parseLong(s.newId()));
		payable(q).put("UppayTn", tn);
		return tn;
	}

	/** The order, if it exists, is of OrderType ("1" service, "2" goods), unpaid and OrderPrice is due. */
	private JSONObject payable(Map<String, String> q) {
		JSONObject o = s.order(arg(q, "OrderNo"));
		if (!arg(q, "OrderType").equals(o.getString("IsService").equals("1") ? "1" : "2")) {
			throw new Refuse(-1, "订单类型不符");
		}
		String state = o.getString("OrderStatus");
		if (!o.getString("PayStatus").equals("1") || !(state.equals("10") || state.equals("40"))) {
			throw new Refuse(-1, "该订单已付款或已关闭");
		}
		if (Math.abs(BackendServer.number(arg(q, "OrderPrice"), -1) - due(o)) >= 0.005) {
			throw new Refuse(-1, "支付金额与订单不符");
		}
		return o;
	}

	private static double due(JSONObject o) {
		return o.getDoubleValue("TotalMoney") - o.getDoubleValue("ScoreMoney");
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
