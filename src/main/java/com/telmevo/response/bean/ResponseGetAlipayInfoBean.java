package com.telmevo.response.bean;

/**
 * 支付宝支付信息
 */
public class ResponseGetAlipayInfoBean {

	/**
	 * 服务器签好名的订单信息串，原样交给支付宝
	 */
	public String OrderInfo;

}
