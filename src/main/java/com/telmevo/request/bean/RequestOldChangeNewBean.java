package com.telmevo.request.bean;

/**
 * Pages one member's trade-in records.
 */
public class RequestOldChangeNewBean{
	/** <b>&nbsp</b> 会员ID */
	public String MemberID;
	/** <b>&nbsp</b> 当前页索引 */
	public	String PagerIndex;
	/**<br/><b>&nbsp</b> 要显示的数量*/
	public	String PagerSize;

}
