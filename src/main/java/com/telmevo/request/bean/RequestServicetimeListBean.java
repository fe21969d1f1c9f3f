/*
 * Holds one goods or service ID, set directly through its public field.
 */
package com.telmevo.request.bean;

public class RequestServicetimeListBean {
	/**<br/><b>&nbsp</b> 商品或服务ID*/
	public String GoodsID;
}
