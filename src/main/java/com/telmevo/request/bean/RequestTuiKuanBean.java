package com.telmevo.request.bean;

/**
 * MallOrderNo is required; Remark may be left null.
 */
public class RequestTuiKuanBean {
	/**<br/><b>&nbsp</b> 商城订单号   (必填)*/
	public String MallOrderNo;		
	/**<br/><b>&nbsp</b> 退款原因（非必填）*/
	public String Remark;		
}
