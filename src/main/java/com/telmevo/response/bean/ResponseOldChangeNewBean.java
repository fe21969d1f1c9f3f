package com.telmevo.response.bean;

/**
 * Trade in entry; Price and Need arrive as strings.
 */
public class ResponseOldChangeNewBean {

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

	/**
	 * 排序，默认0，变大
	 */
	public String RowID;

}
