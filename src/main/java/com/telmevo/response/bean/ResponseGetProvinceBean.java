package com.telmevo.response.bean;

/**
 * Province entry.
 */
public class ResponseGetProvinceBean {

	/**
	 * 省份id,如：2
	 */
	public String ID;

	/**
	 * 省份名称，如：安徽
	 */
	public String ProvinceName;

	/**
	 * 略缩词，如皖
	 */
	public String ShortName;

	/**
	 * 首字母，如：a/w
	 */
	public String FirstLetter;

	/**
	 * 拼音 如 anhui
	 */
	public String Spell;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

}
