package com.telmevo.request.bean;

/**
 * CartIDs joins cart entries with commas; IsService is 0 for goods, 1 for services.
 */
public class RequestSubmitGoodsOrderByShoppingCarBean {
	/** <b>&nbsp</b> 会员ID */
	public String MemberID;
	/** <b>&nbsp</b> 收货地址ID */
	public String DeliverAddressID;
	/** <b>&nbsp</b> 购物车ID（多个ID间用英文逗号分隔） */
	public String CartIDs;
	/**<br/><b>&nbsp</b> 是否为服务（0：商品，1：服务）*/
	public String IsService;		
	/** <b>&nbsp</b> 客户使用积分 */
	public String Score;

}
