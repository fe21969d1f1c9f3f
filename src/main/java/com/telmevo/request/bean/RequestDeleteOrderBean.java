/*
 * Holds one mall order number, required and stored by its only constructor.
 */
package com.telmevo.request.bean;

/**删除订单*/
public class RequestDeleteOrderBean {
	/**<br/><b>&nbsp</b> 商城订单号*/
	public String MallOrderNo;
	public RequestDeleteOrderBean(String mallOrderNo) {
		MallOrderNo = mallOrderNo;
	}
}
