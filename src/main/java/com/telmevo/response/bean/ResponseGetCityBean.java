package com.telmevo.response.bean;

/**
 * City entry; IsOpen and IsHot are strings, not booleans.
 */
public class ResponseGetCityBean {

	/**
	 * 地级市id
	 */
	public String ID;

	/**
	 * 所属省份ID
	 */
	public String ProvinceID;

	/**
	 * 所属省份
	 */
	public String ProvinceName;

	/**
	 * 县级市名称 anqing
	 */
	public String CityName;

	/**
	 * 首字母 a
	 */
	public String FirstLetter;

	/**
	 * 拼音
	 */
	public String Spell;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

	/**
	 * 邮政编码
	 */
	public String ZipCode;

	/**
	 * 是否开通
	 */
	public String IsOpen;

	/**
	 * 是否是热点
	 */
	public String IsHot;

}
