/*
 * Holds one order's detail as two parts: a list of goods lines (GDL) and a single order info
 * object (MOI); both are created at construction, so neither is null until reassigned.
 */
package com.telmevo.response.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情 Bean 对象
 *
 */
public class ResponseGetMyOrderDetailBean {

	public List<GDL> GoodsDetailsList = new ArrayList<ResponseGetMyOrderDetailBean.GDL>();

	/**
	 * Inner, not static, so a GDL or MOI needs an enclosing ResponseGetMyOrderDetailBean.
	 */
	public class GDL {
		public String OrderID;

		public String GoodsID;

		public String GoodsName;

		public String SmallPicture;

		public String PropName;

		public String SalePrice;

		public String Count;

		/**
		 * A string here, while the order list bean's IsComment is a boolean; compare it as text.
		 */
		public String IsComment;
	}

	public MOI MallOrderInfo = new MOI();

	public class MOI {

		public String ID;

		public String OrderNo;

		public String DetailsAddress;

		public String ConsigneeName;

		public String ConsigneeMobileNo;

		public String MasterName;

		public String MasterMobile;

		public String PaidMoney;

		public String TotalMoney;

		/** 余额支付 */
		public String ScoreMoney;

		public String OrderTime;

		/** 是否是服务中商品 */
		public String IsService;

		public String IsComment;

		public String Time;

		public String ServiceDate;

		/** 付款期限 */
		public String PayLimit;

		public String LogisticsNo;

		public String LogisticsCode;

		/** 物流状态 */
		public String LogisticsStatus;

		public String PayStatus;

		public String PayType;

		public String OrderStatus;

		public String ZipCode;
	}

}
