/*
 * Holds a goods ID and an encoded sale-property JSON string, both public strings.
 */
package com.telmevo.request.bean;

public class RequestUpdateGoodsDetailPriceAndStockBean {
	public String GoodsID;			
	public String SaleProp;			//(经过编码后的销售属性json字符串，销售属性排序规则按属性数组下标大小排序如：[0,1,2])等
}
