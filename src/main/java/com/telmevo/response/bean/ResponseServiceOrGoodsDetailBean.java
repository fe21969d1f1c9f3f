/*
 * Holds one service or goods detail with its picture list (P) and property groups (Sp), each group
 * holding its values (SP_Values); both top-level lists and each Values list start empty. Besides
 * the response fields, salaProAppend, count and each value's ValueNumber and isSelect carry start
 * values that nothing in this class changes. The bean and all three inner classes implement
 * Serializable.
 */
package com.telmevo.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseServiceOrGoodsDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 服务或商品ID
	 */
	public String ID;

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 描述
	 */
	public String SimpleDesc;

	/**
	 * 品牌名称
	 */
	public String BrandName;

	/**
	 * 类型名称
	 */
	public String TypeName;

	/**
	 * 是否支持选择属性
	 */
	public String IsRadioAttribute;

	/**
	 * 单位
	 */
	public String Unit;

	/**
	 * 售价
	 */
	public String SalePrice;

	/**
	 * 市场价
	 */
	public String MarketPrice;

	/**
	 * 库存
	 */
	public String Stock;

	/**
	 * 商品名称
	 */
	public String GoodsName;

	/**
	 * 金额
	 */
	public int PriceLimit;

	/**
	 * 有效期
	 */
	public String PayLimit;

	/**
	 * 保质期
	 */
	public String ShelfLife;

	/**
	 * 服务范围
	 */
	public String Range;

	/**
	 * 服务时间
	 */
	public String Service;

	/**
	 * 备注
	 */
	public String Remark;

	/**
	 * 图文详情或描述
	 */
	public String Description;

	/**
	 * 标准
	 */
	public String Standard;

	/**
	 * 说明 流程介绍标题
	 */
	public String ProcessTitle;

	/**
	 * 流程
	 */
	public String Process;

	/**
	 * 常见问题
	 */
	public String FAQTitle;

	/**
	 * 问题
	 */
	public String FAQ;

	/**
	 * 安全保障
	 */
	public String Sercurity;

	/**
	 * 图片List<Picture> Picture
	 */
	public List<P> Picture = new ArrayList<ResponseServiceOrGoodsDetailBean.P>();

	/**
	 * 属性
	 */
	public List<Sp> SalePropList = new ArrayList<ResponseServiceOrGoodsDetailBean.Sp>();

	/**
	 * Starts as an empty string rather than null, so appending to it needs no null check.
	 */
	public String salaProAppend = "";

	/**
	 * Starts at 1, unlike ValueNumber, which starts at 0.
	 */
	public int count = 1;

	/**
	 * Inner and not static, so serializing a P also serializes its enclosing bean through the
	 * hidden outer reference; the same holds for Sp and SP_Values.
	 */
	public class P implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 原图,大图地址
		 */
		public String LargePicture;

		/**
		 * 缩略图地址
		 */
		public String SmallPicture;

		/**
		 * 是否为首图
		 */
		public String IsTop;

	}

	/**
	 * Inner property group, Serializable like its values, so it serializes with the parent.
	 */
	public class Sp implements Serializable {
		private static final long serialVersionUID = 1L;

		public String AttributeID;

		public String AttributeName;

		public List<SP_Values> Values = new ArrayList<ResponseServiceOrGoodsDetailBean.Sp.SP_Values>();

		public class SP_Values implements Serializable {
			private static final long serialVersionUID = 1L;

			public String ValuePrice;
			public String ValueID;
			public String ValueName;
			/**
			 * An int starting at 0, while ValuePrice and EditNum stay strings and need parsing for
			 * arithmetic.
			 */
			public int ValueNumber = 0;
			public String ValueSort;
			public String EditNum;
			/** 是否选中 */
			public boolean isSelect = false;
		}
	}
}
