package com.telmevo.request.bean;

/**
 * IsService tells whether TargetID is a goods ID (0) or a service ID (1).
 */
public class RequestAddOrderGoodsCommentBean {
	/**订单ID*/
	public String OrderID;		
	/**下单会员ID*/
	public String MemberID;
	/**商品或服务ID*/
	public String TargetID;		
	/**商品或服务星级（1-5）*/
	public String Star;	
	/**评论内容*/
	public String Content;		
	/**评论对象标识（0：商品；1：服务）*/
	public String IsService;		
}
