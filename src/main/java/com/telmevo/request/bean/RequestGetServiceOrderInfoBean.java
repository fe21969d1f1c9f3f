package com.telmevo.request.bean;

/**
 * CartIDs joins several cart entries with commas, for example "3,7".
 */
public class RequestGetServiceOrderInfoBean {
	/**<br/><b>&nbsp</b> 会员ID*/
	public String MemberID;		
	/**<br/><b>&nbsp</b> 购物车ID（多个ID间用英文逗号分隔）*/
	public String CartIDs;
}
