package com.telmevo.request.bean;

/**
 * 更改购物车商品数量
 */
public class RequestUpdateShoppingCarGoodsNUmberBean {
	/**
	 * MemberID is required; CartID and Count set the new quantity of one cart entry.
	 */
	public String MemberID; //会员ID(必填)
	public String CartID; //购物车ID
	public String Count; //数量
	
}
