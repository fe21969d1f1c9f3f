package com.telmevo.response.bean;

/**
 * Cart line; Count and SalePrice are strings and need parsing before totals.
 */
public class ResponseGetShoppingCarListBean {

	/**
	 * cartID 购物车ID
	 */
	public String CartID;

	/**
	 * GoodsID 商品ID
	 */
	public String GoodsID;

	/**
	 * GoodsName 商品名称
	 */
	public String GoodsName;

	/**
	 * SmallPicture 小图，缩略图
	 */
	public String SmallPicture;

	/**
	 * PropName 商品属性——名称+值
	 */
	public String PropName;

	/**
	 * SalePrice 售价
	 */
	public String SalePrice;

	/**
	 * Count 数量
	 */
	public String Count;

	/**
	 * 是否选中该项 Text+CarControl
	 */
	public boolean isSelect = false;
}
