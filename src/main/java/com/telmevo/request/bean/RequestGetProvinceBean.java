package com.telmevo.request.bean;

//获取省份列表
public class RequestGetProvinceBean {
	/**<br/><b>&nbsp</b> 省份ID*/
   public String ID;		                    
	/**<br/><b>&nbsp</b> 分页：当前页索引*/
   public String PagerIndex;		                    
	/**<br/><b>&nbsp</b> 分页：每页显示的数量*/
   public String PagerSize;		                     
}
