/*
 * Holds one goods or service ID, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestServiceOrGoodsDetailBean {
	/**<br/><b>&nbsp</b> 商品或服务ID*/
	 public String GoodsID;  
	public RequestServiceOrGoodsDetailBean(String goodsID) {
		GoodsID = goodsID;
	}
}
