package com.telmevo.request.bean;

/**
 * Cancels by mall order number, with the reason sent as free text.
 */
public class RequestCancelOrderBean {
	/**<br/><b>&nbsp</b> 商城订单号*/
	public String MallOrderNo;
	/**<br/><b>&nbsp</b> 取消原因*/
	public String CancelReason;
}
