/*
 * Response envelope carrying only status, msg and total, with no data field.
 */
package com.telmevo.response.bean;

public class ResponseBaseArrayOnthers<DATA> {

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

}
