/*
 * Holds TypeID, Name, CityID and the paging index and size, all as public strings.
 */
package com.telmevo.request.bean;

public class RequestGetFLSCBrandListBean {
	public  String TypeID;
	/**品牌汉字首字母*/
	public String Name;		
	/**城市ID*/
	public String CityID;		
	/**当前页索引*/
	public String PagerIndex;	
	/**要显示的数量*/
	public String PagerSize;		
}
