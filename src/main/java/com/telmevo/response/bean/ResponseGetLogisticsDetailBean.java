/*
 * Carries a single logistics link string and nothing else.
 */
package com.telmevo.response.bean;

public class ResponseGetLogisticsDetailBean {

	/**
	 * 物流链接
	 */
	public String LogisticsUrl;

}
