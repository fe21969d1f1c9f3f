/*
 * Holds one district record as public string fields, with its city and province names carried
 * alongside.
 */
package com.telmevo.response.bean;

public class ResponseGetDistrictBean {

	/**
	 * 编号
	 */
	public String ID;

	/**
	 * 所属地级市编号
	 */
	public String CityID;

	/**
	 * 地级市名称
	 */
	public String CityName;

	/**
	 * 所属省份
	 */
	public String ProvinceName;

	/**
	 * 名称
	 */
	public String DistrictName;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

}
