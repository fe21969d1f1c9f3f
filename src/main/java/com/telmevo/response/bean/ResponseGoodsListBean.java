package com.telmevo.response.bean;

import java.io.Serializable;

/**
 * Goods list entry; Serializable for passing between screens.
 */
public class ResponseGoodsListBean implements Serializable {

	/**
	 * Fixed version id; keep it stable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
	public String ID;

	/**
	 * 图片路径
	 */
	public String Icon;

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 简单描述
	 */
	public String SimpleDesc;

	/**
	 * 品牌ID
	 */
	public String BrandID;

	/**
	 * 分类ID
	 */
	public String TypeID;

	/**
	 * 数量/单位 1台
	 */
	public String Unit;

	/**
	 * 缩略图，小图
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
	 * 商城价
	 */
	public String SalePrice;

}
