/*
 * Holds one type entry with a parent link, name, value, picture and sort, all as strings.
 */
package com.telmevo.response.bean;

public class ResponseOldChangeNewAddTypeBean {

	/**
	 * ID
	 */
	public String ID;

	/**
	 * ParentID
	 */
	public String ParentID;

	/**
	 * Name
	 */
	public String Name;

	/**
	 * 英文
	 */
	public String Value;

	/**
	 * 图片
	 */
	public String Picture;

	/**
	 * 排序
	 */
	public String Sort;

}
