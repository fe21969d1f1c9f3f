package com.telmevo.request.bean;

/**
 * PagerIndex and PagerSize page the city list; IsOpen and IsHot filter it.
 */
public class RequestGetCityBean {
	/**<br/><b>&nbsp</b> 开通类型（0：开通上门；1：开通自出）*/
	public String IsOpen;		
	/**<br/><b>&nbsp</b> 分页：当前页索引*/
	public String PagerIndex;		
	/**<br/><b>&nbsp</b> 分页：每页显示的数量*/
	public String PagerSize;	
	/**<br/><b>&nbsp</b> 热门城市标识（0：非热门；1：热门）*/
	public String IsHot;
	/**        省份ID*/
	public String ProvinceID;	
}
