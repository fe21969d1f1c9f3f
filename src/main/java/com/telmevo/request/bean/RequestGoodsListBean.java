package com.telmevo.request.bean;

public class RequestGoodsListBean {
	/**
	 * BrandID, MinPrice, MaxPrice and TypeID are optional filters; an unset field stays null.
	 */
	public String	BrandID;
	public	String MinPrice;
	public	String MaxPrice;
	public	String TypeID;
	/**排序类型*/
	public	String SortType;
	/** <b>&nbsp</b> 当前页索引 */
	public	String PagerIndex;
	/** <b>&nbsp</b> 要显示的数量 */
	public	String PagerSize;
	/** <b>&nbsp</b> 商品或服务名称（模糊查询） */
	public	String GoodsName;
	/** <b>&nbsp</b> 封面图片宽度（非必填，当图片为多图时，宽×长×X数量间用英文逗号分隔） */
	public String PicWidth;
	/** <b>&nbsp</b> 封面图片长度（非必填，当图片为多图时，宽×长×X数量间用英文逗号分隔） */
	public String PicHeigth;
	/**
	 * IsService and CityID narrow the list to goods or services within one city.
	 */
	public String IsService;
	public String CityID;
}
