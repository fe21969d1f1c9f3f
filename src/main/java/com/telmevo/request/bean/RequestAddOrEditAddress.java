package com.telmevo.request.bean;

/**
 * Serves both adding and editing an address; ID is used only when an existing address is edited.
 */
public class RequestAddOrEditAddress {
	/**<br/><b>&nbsp</b> 会员ID*/
	public String MemberID;
	/**<br/><b>&nbsp</b> 地址，格式为：省 市 区 地址*/
	public String Address;
	/**<br/><b>&nbsp</b> 收货人姓名*/
	public String ConsigneeName;
	/**<br/><b>&nbsp</b> 收货人手机号码*/
	public String ConsigneeMobileNo;
	/**<br/><b>&nbsp</b> 邮政编码*/
	public String ZipCode;
	/**<br/><b>&nbsp</b> 省份ID*/
	public String ProvinceID;
	/**<br/><b>&nbsp</b> 城市ID*/
	public String CityID;
	/**
	 * IsDefault is a String like the other fields, so a flag is sent as text.
	 */
	public String IsDefault;
	public String ID;
	/**
	 * DistrictID sits beside ProvinceID and CityID as the third level of the address.
	 */
	public String DistrictID;
}
