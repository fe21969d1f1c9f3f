package com.telmevo.response.bean;

/**
 * Own comment entry; Star arrives as a string.
 */
public class ResponseGetMyCommentListBean {

	/**
	 * ID
	 */
	public String ID;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

	/**
	 * 商品名称
	 */
	public String GoodsName;

	/**
	 * 商品属性
	 */
	public String SaleProp;

	/**
	 * 是否是服务
	 */
	public boolean IsService;

	/**
	 * 评论内容
	 */
	public String Content;

	/**
	 * 评分
	 */
	public String Star;

	/**
	 * 商家回复内容
	 */
	public String ReplyContent;

	/**
	 * 评论时间
	 */
	public String CreateTime;

	/**
	 * 商家回复时间
	 */
	public String ReplyTime;

}
