/*
 * Holds member ID and exchange score as ints, which default to 0 when unset.
 */
package com.telmevo.request.bean;

public class RequestIntegralTransformBean {
	public int MemberID;
	public String MobileNo;
	public int ExchangeScore;
}
