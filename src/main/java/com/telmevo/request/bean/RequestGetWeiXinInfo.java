/*
 * Holds order number, order type and order price, each kept as a string.
 */
package com.telmevo.request.bean;

public class RequestGetWeiXinInfo {
	public String OrderNo ;
	public String OrderType ;
	public String OrderPrice;
}
