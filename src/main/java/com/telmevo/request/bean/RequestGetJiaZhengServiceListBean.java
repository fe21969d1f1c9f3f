/*
 * Holds one city ID, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestGetJiaZhengServiceListBean {
	/**城市ID*/
	public String CityID;

	public RequestGetJiaZhengServiceListBean(String cityID) {
		CityID = cityID;
	}
}
