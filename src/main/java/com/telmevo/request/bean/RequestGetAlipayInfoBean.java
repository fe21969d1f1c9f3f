/*
 * Holds order number, amount and order type (codes 1 to 3), all as strings.
 */
package com.telmevo.request.bean;

public class RequestGetAlipayInfoBean {
	/** 订单号 */
	public String OrderNo;
	/** 充值金额 */
	public String OrderPrice;
	/** 交易订单类型（1：商品或服务订单；2：业务分包订单；3：空气服务分包订单） */
	public String OrderType;
}
