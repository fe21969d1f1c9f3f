/*
 * Holds one member ID, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestGetVIPCodeBean {
	/** <b>&nbsp</b> 会员ID */
	public String MemberID;

	public RequestGetVIPCodeBean(String memberID) {
		MemberID = memberID;
	}
}
