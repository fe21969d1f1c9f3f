/*
 * Holds a mobile number, content text and member ID as public strings.
 */
package com.telmevo.request.bean;

public class RequestAddFeedBackBean {
	public String Mobile;		
	public String Content;
	public String MemberID;		
}
