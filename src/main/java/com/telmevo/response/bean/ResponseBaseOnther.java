/*
 * Response envelope whose data holds a single object of the type parameter DATA.
 */
package com.telmevo.response.bean;

public class ResponseBaseOnther<DATA> {

	/**
	 * 200
	 */
	public int status;

	/**
	 * 成功 | false
	 */
	public String msg;

	/**
	 * 2
	 */
	public int total;

	public DATA data;

}
