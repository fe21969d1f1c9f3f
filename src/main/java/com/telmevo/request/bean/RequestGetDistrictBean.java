package com.telmevo.request.bean;

/**
 * Lists districts of one city, paged by PagerIndex and PagerSize.
 */
public class RequestGetDistrictBean {
	/**<br/><b>&nbsp</b> 城市ID*/
	public String CityID;		
	/**<br/><b>&nbsp</b> 分页：当前页索引*/
	public String PagerIndex;
	/**<br/><b>&nbsp</b> 分页：每页显示的数量*/
	public String PagerSize;
}
