/*
 * Response envelope whose data is a list of DATA items.
 */
package com.telmevo.response.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseBaseArrayOnther<DATA> {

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

	/**
	 * Starts as an empty list rather than null.
	 */
	public List<DATA> data = new ArrayList<DATA>();

}
