/*
 * Holds one score value and its remark, both as strings.
 */
package com.telmevo.response.bean;

public class ResponseGetMyScoreBean {

	/**
	 * 积分
	 */
	public String Score;

	/**
	 * 说明
	 */
	public String Remark;

}
