package com.telmevo.request.bean;

/**
 * SaleProp and SalePrice go with the chosen item; ServiceHoursID and ServiceDate schedule the
 * service.
 */
public class RequestSubmitServiceOrderBean {
	public String MemberID;
	/** <b>&nbsp</b> 收货地址ID */
	public String DeliverAddressID;
	/** <b>&nbsp</b> 商品或服务ID */
	public String GoodsID;
	public	String SaleProp;
	public	String SalePrice;
	/**<br/><b>&nbsp</b> 家政小时ID*/
	public String ServiceHoursID;		
	/**<br/><b>&nbsp</b> 服务日期*/
	public String ServiceDate;	
	/**<br/><b>&nbsp</b> 客户使用积分*/
	public String Score;		
	/**<br/><b>&nbsp</b> 服务名*/
	public String GoodsName;		
	/**<br/><b>&nbsp</b> 图片*/
	public String SmallPicture;		
}
