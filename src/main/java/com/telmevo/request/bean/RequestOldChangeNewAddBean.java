/*
 * Holds brand, model, use count, member ID and picture; even the count is a String.
 */
package com.telmevo.request.bean;

public class RequestOldChangeNewAddBean {
	/**
	 * 品牌
	 */
	public String Brand;
	/**
	 * 型号
	 */
	public String Type;
	/**
	 * 使用次数
	 */
	public String Used;
	/**
	 * 会员ID
	 */
	public String MemberID;
	/**
	 * 图片
	 */
	public String Picture;

	
}
