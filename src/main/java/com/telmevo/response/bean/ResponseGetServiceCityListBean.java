package com.telmevo.response.bean;

import java.io.Serializable;

/**
 * Service area entry; Serializable so it can be passed between screens.
 */
public class ResponseGetServiceCityListBean implements Serializable {

	/**
	 * Fixed version id; keep it stable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
	public String ID;

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 区域父级ID： 00 为省 市级ID分别为省级ID 县级ID 分别为市级ID
	 */
	public String ParentID;

	/**
	 * 值
	 */
	public String Value;

	/**
	 * 图片路径
	 */
	public String Picture;

	/**
	 * 排序
	 */
	public String Sort;

	/**
	 * 是否选中
	 */
	public boolean isSelect = false;
}
