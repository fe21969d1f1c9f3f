/*
 * Holds a city ID and a type ID; the one-argument constructor leaves TypeID null.
 */
package com.telmevo.request.bean;

public class RequestGetAirServiceListBean {
	/**城市ID*/
	public String CityID;
	/**类型ID*/
	public String TypeID;

	public RequestGetAirServiceListBean(String cityID,String typeID) {
		CityID = cityID;
		TypeID = typeID;
	}
	public RequestGetAirServiceListBean(String cityID) {
		CityID = cityID;
	}
}
