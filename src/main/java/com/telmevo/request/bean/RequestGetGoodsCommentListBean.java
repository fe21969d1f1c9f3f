package com.telmevo.request.bean;

/**
 * Pages the comments of one goods or service item.
 */
public class RequestGetGoodsCommentListBean {
	/**<br/><b>&nbsp</b> 商品或服务ID*/
	public String GoodsID;		
	/**<br/><b>&nbsp</b> 分页：当前页索引*/
	public String PagerIndex;	
	/**<br/><b>&nbsp</b> 分页：每页显示的数量*/
	public String PagerSize;		
	
}
