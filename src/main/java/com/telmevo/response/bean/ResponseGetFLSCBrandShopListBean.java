package com.telmevo.response.bean;

/**
 * Shop entry linked to its brand by BrandID.
 */
public class ResponseGetFLSCBrandShopListBean {

	/**
	 * id
	 */
	public String ID;

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 品牌id
	 */
	public String BrandID;

	/**
	 * 品牌名称
	 */
	public String BrandName;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

	/**
	 * 店铺图片
	 */
	public String Picture;

	/**
	 * 店铺电话
	 */
	public String Telephone;

	/**
	 * 店铺手机
	 */
	public String Mobile;

	/**
	 * 店铺地址
	 */
	public String Address;

	/**
	 * 店铺简单描述
	 */
	public String Description;

	/**
	 * 排序，默认0变大
	 */
	public String Sort;

	/**
	 * 制单时间
	 */
	public String CreateTime;

}
