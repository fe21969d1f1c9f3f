/*
 * Holds one banner advertisement entry as public string fields with no logic; implementing
 * Serializable lets an entry pass through Java serialization, and Type keeps its area code as
 * text.
 */
package com.telmevo.response.bean;

import java.io.Serializable;

public class ResponseBannerAdvListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
	public String ID;

	/**
	 * 图片地址
	 */
	public String Picture;

	/**
	 * 关于广告简单描述说明
	 */
	public String SimpleDesc;

	/**
	 * 关于广告标题
	 */
	public String Title;

	/**
	 * 附属WebView链接点击打开
	 */
	public String Url;

	/**
	 * 可以是回调Address路由默认或自动跳转地址
	 */
	public String JumpType;

	/**
	 * 根据JumpType是需要传递的参数ID
	 */
	public String GoodsID;

	/**
	 * 广告显示区域：1商城、2上门、3FLSC
	 */
	public String Type;

	/**
	 * 创建日期
	 */
	public String CreateTime;

	/**
	 * 创建人
	 */
	public String CreateBy;

}
