package com.telmevo.request.bean;

/**
 * TopService: 0 gives the top level, 1 gives services, and leaving it out gives goods.
 */
public class RequestGoodsTypeListBean {
	/**<br/><b>&nbsp</b> 父级ID*/
	public String ParentID;		
	/**<br/><b>&nbsp</b> s顶级的值为0，1为服务，去掉为商品*/
	public String TopService;		
	/**<br/><b>&nbsp</b> 无用*/
	public String IsService;		
}
