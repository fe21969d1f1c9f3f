package com.telmevo.response.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付预支付信息（调起微信支付所需参数）
 */
public class ResponseGetWeiXinInfoBean {

	/**
	 * 应用ID
	 */
	public String appid;

	/**
	 * 商户号
	 */
	public String partnerid;

	/**
	 * 预支付交易会话ID
	 */
	public String prepayid;

	/**
	 * 随机字符串
	 */
	public String noncestr;

	/**
	 * 时间戳
	 */
	public String timestamp;

	/**
	 * 扩展字段，JSON里的名字是 package（Java关键字），固定值 Sign=WXPay
	 */
	@JSONField(name = "package")
	public String packageValue;

	/**
	 * 签名
	 */
	public String sign;

}
