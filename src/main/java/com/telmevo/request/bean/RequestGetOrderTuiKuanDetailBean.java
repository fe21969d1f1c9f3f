/*
 * Holds one order number, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestGetOrderTuiKuanDetailBean {
	/**<br/><b>&nbsp</b> 订单号*/
	 public String OrderNo;				  
	public RequestGetOrderTuiKuanDetailBean(String orderNo) {
		OrderNo = orderNo;
	}
}
