/*
 * Holds a stock amount and a price, both as strings.
 */
package com.telmevo.response.bean;

public class ResponseUpdateGoodsDetailPriceAndStockBean {

	/**
	 * 库存量 | 0
	 */
	public String Stock;

	/**
	 * 价格
	 */
	public String Price;

}
