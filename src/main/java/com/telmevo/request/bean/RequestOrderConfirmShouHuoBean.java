/*
 * Holds one mall order number, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestOrderConfirmShouHuoBean {
	public String MallOrderNo;

	public RequestOrderConfirmShouHuoBean(String mallOrderNo) {
		MallOrderNo=mallOrderNo;
	}

}
