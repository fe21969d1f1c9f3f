/*
 * Response envelope whose data field is a plain string, not a typed object.
 */
package com.telmevo.response.bean;

public class ResponseBase {

	/**
	 * 200
	 */
	public int status;

	/**
	 * 成功
	 */
	public String msg;

	/**
	 * 2
	 */
	public int total;

	public String data;

}
