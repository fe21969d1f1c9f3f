/*
 * Holds one Type string that picks the banner slot, set directly.
 */
package com.telmevo.request.bean;

public class RequestBannerAdvListBean{
	/** <b>&nbsp</b> 广告类型（urlIndexBanner:首页广告位；GoodsBanner:商品广告位；ServiceBanner:服务广告位）*/
	public String Type;
}
