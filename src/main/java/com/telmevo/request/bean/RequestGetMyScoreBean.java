/*
 * Holds one member ID, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestGetMyScoreBean {
	/**会员ID*/
	public String MemberID;
	public RequestGetMyScoreBean(String memberId) {
		MemberID = memberId;
	}
}
