/*
 * Holds a member ID and a record ID, both set directly as strings.
 */
package com.telmevo.request.bean;

public class RequestSetDefaultAddressBean {
	public String MemberID;			
	public String ID;			
}
