package com.telmevo.request.bean;

/**
 * Pages one member's shopping cart.
 */
public class RequestGetShoppingCarListBean {

	/**<br/><b>&nbsp</b> 会员ID*/
	public String MemberID;		
	/**<br/><b>&nbsp</b> 当前页索引*/
	public String PagerIndex;		
	/**<br/><b>&nbsp</b> 每页显示的数量*/
	public String PagerSize;		
}
