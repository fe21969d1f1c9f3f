package com.telmevo.request.bean;

/**
 * Type is preset to the help-center category, so callers usually set only paging.
 */
public class RequestUsingHelpBean {
	  /**<br/><b>&nbsp</b> 帮助中心资讯分类*/
	  public String Type="资讯分类";		            
	  /**<br/><b>&nbsp</b> 当前页索引*/
	  public String PagerIndex;		            
	  /**<br/><b>&nbsp</b> 每页显示的数量*/
	  public String PagerSize;		            
}
