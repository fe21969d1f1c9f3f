package com.telmevo.request.bean;

/**
 * Lists shops of one brand, paged by index and size.
 */
public class RequestGetFLSCBrandShopListBean {
	/**<br/><b>&nbsp</b>品牌ID*/
	public String BrandID;		
	/**<br/><b>&nbsp</b> 分页：当前页索引*/
	public String PagerIndex;
	/**<br/><b>&nbsp</b> 分页：每页显示的数量*/
	public String PagerSize;
}
