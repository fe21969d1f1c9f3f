package com.telmevo.response.bean;

/**
 * Service goods list item; prices and stock arrive as strings and need parsing before arithmetic.
 */
public class ResponseGetAirServiceListBean {

	/**
	 * ID
	 */
	public String ID;

	/**
	 * 图标
	 */
	public String Icon;

	/**
	 * 商品名称
	 */
	public String Name;

	/**
	 * 简单描述
	 */
	public String SimpleDesc;

	/**
	 * 品牌
	 */
	public String BrandID;

	/**
	 * 分类
	 */
	public String TypeID;

	/**
	 * 分类名称
	 */
	public String TypeName;

	/**
	 * 单位
	 */
	public String Unit;

	/**
	 * 缩略图
	 */
	public String SmallPicture;

	/**
	 * 库存
	 */
	public String Stock;

	/**
	 * 市场价
	 */
	public String MarketPrice;

	/**
	 * 会员价
	 */
	public String SalePrice;

}
