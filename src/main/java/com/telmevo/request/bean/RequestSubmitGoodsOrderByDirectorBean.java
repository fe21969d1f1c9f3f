package com.telmevo.request.bean;

/**
 * Orders one item directly, without a cart; Number and SaleProp describe the purchase.
 */
public class RequestSubmitGoodsOrderByDirectorBean {
	/** <b>&nbsp</b> 会员ID */
	public String MemberID;
	/** <b>&nbsp</b> 收货地址ID */
	public String DeliverAddressID;
	/** <b>&nbsp</b> 商品或服务ID */
	public String GoodsID;
	/** <b>&nbsp</b> 订单提交来源（HTML5、Android、iOS） */
	public	String Source;
	/** <b>&nbsp</b> 所选购的商品或服务的销售属性 */
	public	String SaleProp;
	/** <b>&nbsp</b> 所购商品或服务数量 */
	public	String Number;
	/** <b>&nbsp</b> 客户使用积分 */
	public String Score;
	
}
