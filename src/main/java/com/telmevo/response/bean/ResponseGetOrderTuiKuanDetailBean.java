/*
 * Holds one refund detail; Status keeps its numeric code as text, so compare it as a string, e.g.
 * "4".
 */
package com.telmevo.response.bean;

public class ResponseGetOrderTuiKuanDetailBean {

	/**
	 * 申请时间
	 */
	public String ApplyTime;

	/**
	 * 申请状态1,等待卖家处理，2卖家同意，3卖家拒绝，4退款完成，5退款关闭，6买家撤销，7，卖家超时不处理| 1
	 */
	public String Status;

	/**
	 * 合计费用
	 */
	public String TotalMoney;

	/**
	 * 到帐时间
	 */
	public String RefundTime;

	/**
	 * 处理时间
	 */
	public String DealTime;

}
