/*
 * Holds one comma-separated string of cart IDs, passed to its only constructor.
 */
package com.telmevo.request.bean;

public class RequestDeleteShoppingCarGoodsBean {
	/**购物车ID（多个ID间用英文逗号分隔）*/
	public String CartIDs;

	public RequestDeleteShoppingCarGoodsBean(String cartIDs) {
		CartIDs = cartIDs;
	}
}
