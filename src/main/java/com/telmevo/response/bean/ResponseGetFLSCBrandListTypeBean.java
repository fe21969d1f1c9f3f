/*
 * Holds one brand type entry as public string fields; Status is text, so compare it as a string,
 * e.g. "-1".
 */
package com.telmevo.response.bean;

public class ResponseGetFLSCBrandListTypeBean {

	/**
	 * 主键id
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
	 * 制单时间
	 */
	public String CreateTime;

	/**
	 * 排序：默认0，变大
	 */
	public String Sort;

	/**
	 * 状态：1正常（显示），-1锁定（假删）
	 */
	public String Status;
}
