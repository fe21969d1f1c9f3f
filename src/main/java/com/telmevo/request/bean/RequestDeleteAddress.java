/*
 * Holds one address ID, which its only constructor requires and stores.
 */
package com.telmevo.request.bean;

public class RequestDeleteAddress {
	/**<br/><b>&nbsp</b> 收货地址ID*/
	public String ID;

	public RequestDeleteAddress(String id) {
		ID = id;
	}
}
