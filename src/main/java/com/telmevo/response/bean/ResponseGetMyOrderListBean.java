/*
 * Holds one order with its goods lines in MallOrderDetail, which starts empty; every money, count
 * and status value is a string, so arithmetic or comparison needs parsing first.
 */
package com.telmevo.response.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetMyOrderListBean {

	/**
	 * 订单号
	 */
	public String OrderNo;

	/**
	 * 总金额
	 */
	public String TotalMoney;

	/** 余额支付 */
	public String ScoreMoney;

	/**
	 * A string like the money fields; nothing here checks it against the number of MallOrderDetail
	 * entries.
	 */
	public String TotalCount;

	/** 是否是服务中商品 */
	public String IsService;

	public String Time;

	public String ServiceDate;

	/** 付款期限 */
	public String PayLimit;

	/** 收货地址 */
	public String DeliverAddress;

	/** 物流状态 */
	public String LogisticsStatus;

	public String LogisticsNo;

	public String LogisticsCode;

	/** 订单状态 */
	public String OrderStatus;

	public String OrderTime;

	/** 支付状态 */
	public String PayStatus;

	/** 订单备注 */
	public String OrderRemark;

	public List<MD> MallOrderDetail = new ArrayList<ResponseGetMyOrderListBean.MD>();

	/**
	 * Inner, not static, so each MD needs an enclosing order.
	 */
	public class MD {

		public String ID;

		public String GoodsName;

		public String SaleProp;

		public String SmallPicture;

		public String Count;

		public String SalePrice;

		public String TotalPrice;

		/** 商品ID */
		public String GoodsID;

		/** 订单号 */
		public String OrderNo;

		/** 是否已经评价 */
		public boolean IsComment;

	}

}
