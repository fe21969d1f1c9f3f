/*
 * Holds one member ID, which its only constructor requires and stores unchanged.
 */
package com.telmevo.request.bean;

public class RequestAddressListBean {
	/**<br/><b>&nbsp</b> 会员ID*/
	public String MemberID;
	public RequestAddressListBean(String memberID)
	{
		MemberID = memberID;
	}
}
