// Part of the stand-in for the app's backend (stubs/server; see BackendServer and the README).
package com.telmevo.stub;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.telmevo.stub.BackendServer.Refuse;
import com.telmevo.stub.BackendServer.Reply;

import static com.telmevo.stub.BackendServer.arg;
import static com.telmevo.stub.BackendServer.byNum;
import static com.telmevo.stub.BackendServer.page;
import static com.telmevo.stub.BackendServer.pick;

/** Member/VIP/feedback/help/config, login (SMS code) and my comments. */
final class MemberCalls {
	/** The fields of ResponseRegistAndLoginBean. */
	static final String[] LOGIN_FIELDS = { "Token", "OwnerAuthStatus", "TenantAuthStatus", "ID", "Name", "Email",
			"Photo", "Sex", "CardNo", "Education", "EducationName", "Occupation", "OccupationName", "Hobby", "Signature",
			"MobileNo" };
	private static final SecureRandom RANDOM = new SecureRandom();

	private final BackendServer s;

	MemberCalls(BackendServer s) {
		this.s = s;
		s.on("GET_VIP_CODE_", this::vipCode);
		s.on("CONFIGURATION_INFORMATION", this::config);
		s.on("USING_HELP_", this::help);
		s.on("ADD_FEEDBACK_", this::feedback);
		s.on("GET_VERIFY_CODE_", this::verifyCode);
		s.on("REGIST_AND_LOGIN_", this::login);
		s.on("GET_MY_COMMENT_LIST_", this::myComments);
	}

	/** The member's code picture URL; the generic card for "0" (logged out). */
	private Object vipCode(Map<String, String> q, Reply r) {
		JSONObject settings = s.map("settings");
		String id = arg(q, "MemberID");
		if (id.isEmpty() || id.equals("0")) {
			return s.img(settings.getString("vipCard"));
		}
		return s.img(settings.getString("vipCode")) + "?MemberID=" + s.member(q).getString("ID");
	}

	/** The text of a CodeID; "" for unknown codes. */
	private Object config(Map<String, String> q, Reply r) {
		return s.map("config").getString(arg(q, "CodeID"));
	}

	private Object help(Map<String, String> q, Reply r) {
		String type = arg(q, "Type");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject h : s.rows("help", h -> "1".equals(h.getString("Status"))
				&& (type.isEmpty() || type.equals(h.getString("Type"))))) {
			JSONObject o = pick(h, "ID", "Hits", "Status", "TypeName", "Title", "Type", "CreateBy", "CreateTime",
					"Picture", "CreateName", "Description");
			o.put("Picture", s.img(h.getString("Picture")));
			out.add(o);
		}
		out.sort(byNum("ID"));
		return page(out, q, r);
	}

	private Object feedback(Map<String, String> q, Reply r) {
		JSONObject m = s.member(q);
		String content = arg(q, "Content");
		if (content.isEmpty()) {
			throw new Refuse(-1, "请填写反馈内容");
		}
		JSONObject f = new JSONObject(true);
		f.put("ID", s.newId());
		f.put("MemberID", m.getString("ID"));
		f.put("Mobile", arg(q, "Mobile"));
		f.put("Content", content);
		f.put("CreateTime", BackendServer.now());
		s.table("feedback").add(f);
		r.msg = "提交反馈成功";
		return "";
	}

	/** Sends (prints) a fresh 6-digit code for the number. */
	private Object verifyCode(Map<String, String> q, Reply r) {
		String mobile = mobile(q);
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.smsSent.put(mobile, code);
		s.smsValid.put(mobile, code);
		System.out.println("[SMS] " + mobile + " 验证码：" + code);
		r.msg = "验证码已发送";
		return "";
	}

	/** Checks the code, registers the number if new, and answers the member with a new Token. */
	private Object login(Map<String, String> q, Reply r) {
		String mobile = mobile(q);
		String code = arg(q, "VerifyCode");
		if (code.isEmpty() || !code.equals(s.smsValid.get(mobile))) {
			throw new Refuse(-1, "验证码错误");
		}
		s.smsValid.remove(mobile);
		JSONObject m = s.row("members", "MobileNo", mobile);
		if (m == null) {
			m = new JSONObject(true);
			for (String k : LOGIN_FIELDS) {
				m.put(k, "");
			}
			m.put("ID", s.nextId("members", "ID"));
			m.put("MobileNo", mobile);
			m.put("Name", "用户" + mobile.substring(mobile.length() - 4));
			m.put("Sex", "0");
			m.put("OwnerAuthStatus", "0");
			m.put("TenantAuthStatus", "0");
			m.put("Score", "0");
			m.put("CreateTime", BackendServer.now());
			s.table("members").add(m);
			r.msg = "注册成功";
		} else {
			r.msg = "登录成功";
		}
		m.put("Token", UUID.randomUUID().toString().replace("-", ""));
		JSONObject out = pick(m, LOGIN_FIELDS);
		out.put("Photo", s.img(m.getString("Photo")));
		return out;
	}

	/** The member's comments, newest first, paged. */
	private Object myComments(Map<String, String> q, Reply r) {
		String id = s.member(q).getString("ID");
		List<JSONObject> all = s.rows("comments", c -> id.equals(c.getString("MemberID")));
		all.sort(Comparator.comparing((JSONObject c) -> c.getString("CreateTime")).thenComparing(byNum("ID")).reversed());
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : page(all, q, r)) {
			JSONObject o = pick(c, "ID", "GoodsName", "SaleProp", "IsService", "Content", "Star", "ReplyContent",
					"CreateTime", "ReplyTime");
			o.put("IsService", c.getBooleanValue("IsService"));
			out.add(o);
		}
		return out;
	}

	private static String mobile(Map<String, String> q) {
		String mobile = arg(q, "MobileNo");
		if (!mobile.matches("1\\d{10}")) {
			throw new Refuse(-1, "请输入正确的手机号码");
		}
		return mobile;
	}
}
