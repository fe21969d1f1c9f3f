package com.telmevo.request.bean;

/**
 * Status filters by state, 1 unpaid to 4 closed; PagerIndex and PagerSize page the result.
 */
public class RequestGetMyOrderListBean {
	/**<br/><b>&nbsp</b> 订单状态（1：待付款的订单；2：待服务的订单；3：已完成的订单；4：已关闭的订单）*/
	public String Status;		
	/**<br/><b>&nbsp</b> 会员ID*/
	public String MemberID;		
	/**<br/><b>&nbsp</b> 当前页索引*/
	public String PagerIndex;		
	/**<br/><b>&nbsp</b> 每页显示的数量*/
	public String PagerSize;		
}
