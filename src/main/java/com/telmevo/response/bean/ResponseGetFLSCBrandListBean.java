/*
 * Holds one brand list entry as public string fields; RowID and Sort are strings, so numeric
 * ordering needs parsing.
 */
package com.telmevo.response.bean;

public class ResponseGetFLSCBrandListBean {

	/**
	 * 品牌ID
	 */
	public String ID;

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

	/**
	 * 政策内容
	 */
	public String PolicyContent;

	/**
	 * logo
	 */
	public String Picture;

	/**
	 * 制单时间
	 */
	public String CreateTime;

	/**
	 * 排序：默认0，变大
	 */
	public String Sort;

}
