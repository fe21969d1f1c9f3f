package com.telmevo.response.bean;

/**
 * Trade in detail; the list bean's fields without RowID.
 */
public class ResponseOldChangeNewDetailBean {

	/**
	 * ID
	 */
	public String ID;

	/**
	 * Type
	 */
	public String Type;

	/**
	 * 品牌
	 */
	public String Brand;

	/**
	 * 参考价格
	 */
	public String Price;

	/**
	 * 新旧程度
	 */
	public String Used;

	/**
	 * 图片
	 */
	public String Picture;

	/**
	 * 出价范围
	 */
	public String Need;

	/**
	 * 制单时间
	 */
	public String CreateTime;
}
