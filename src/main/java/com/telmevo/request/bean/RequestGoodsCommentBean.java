/*
 * Holds order ID, member ID, a 1-to-5 star rating and comment text.
 */
package com.telmevo.request.bean;

public class RequestGoodsCommentBean {
	/**订单ID*/
	public String OrderID;		
	/**下单会员ID*/
	public String MemberID;
	/**商品或服务星级（1-5）*/
	public String Star;		
	/**评论内容*/
	public String Content;		
}
