/*
 * Holds one recycling record ID, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestOldChangeNewDetailBean {
	/**
	 * 回收记录ID
	 */
	public String RecyclingID;
	public RequestOldChangeNewDetailBean(String recyclingID) {
		RecyclingID = recyclingID;
	}

}
