package com.telmevo.response.bean;

/**
 * Home page entry keyed by ID with a ParentID link; note lowercase title differs in case from the
 * other fields.
 */
public class ResponseGetAPPHomeDes {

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
	 * 描述
	 */
	public String Remark;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 图片
	 */
	public String Picture;

	/**
	 * 排序
	 */
	public String Sort;

}
