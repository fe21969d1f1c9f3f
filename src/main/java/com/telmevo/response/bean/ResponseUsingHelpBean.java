package com.telmevo.response.bean;

/**
 * Help article entry; Status holds category codes 0 to 3.
 */
public class ResponseUsingHelpBean {

	/**
	 * 主键ID
	 */
	public String ID;

	/**
	 * 点击量
	 */
	public String Hits;

	/**
	 * 分类：0系统 1商城 2上门 3平台
	 */
	public String Status;

	/**
	 * 分类名称
	 */
	public String TypeName;

	/**
	 * 排序（默认0，变大）
	 */
	public String RowID;

	/**
	 * 分类标题
	 */
	public String Title;

	/**
	 * 专栏分类
	 */
	public String Type;

	/**
	 * createBy
	 */
	public String CreateBy;

	/**
	 * createTime
	 */
	public String CreateTime;

	/**
	 * picture
	 */
	public String Picture;

	/**
	 * createName
	 */
	public String CreateName;

	/**
	 * Desription（NTEXT）
	 */
	public String Description;

}
