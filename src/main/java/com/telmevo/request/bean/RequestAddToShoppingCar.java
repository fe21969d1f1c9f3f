package com.telmevo.request.bean;

/**
 * Count is text, so the quantity is sent as a string such as "2".
 */
public class RequestAddToShoppingCar {
	/** <b>&nbsp</b> 会员ID */
	public String MemberID;
	/** <b>&nbsp</b> 商品或服务ID */
	public String GoodsID;
	/** <b>&nbsp</b> 所选购的商品或服务的销售属性 */
	public String SaleProp;
	/**<br/><b>&nbsp</b> 购买数量*/
	public String Count;
}
