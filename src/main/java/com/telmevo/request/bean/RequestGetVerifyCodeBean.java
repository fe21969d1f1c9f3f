/*
 * Holds one mobile number, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestGetVerifyCodeBean {
	/**手机号*/
	public String MobileNo;
	public RequestGetVerifyCodeBean(String mobileNo) {
		MobileNo = mobileNo;
	}
}
