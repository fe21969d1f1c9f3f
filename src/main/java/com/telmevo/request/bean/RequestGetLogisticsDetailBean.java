package com.telmevo.request.bean;

/**
 * Field names keep their lowercase spelling (postid, callbackurl), which appears to be the form
 * the request sends.
 */
public class RequestGetLogisticsDetailBean {
	/**<br/><b>&nbsp</b> 快递编号*/
	public String postid;
	/**<br/><b>&nbsp</b> 快递公司代码*/
	public String Type;
	public String callbackurl;//回调链接
}
