package com.telmevo.response.bean;

/**
 * Classify entry; isSelect marks the chosen header tab on the client.
 */
public class ResponseGetFLSCClassifyListBean {

	/**
	 * 主键id
	 */
	public String ID;

	/**
	 * 名称
	 */
	public String Name;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

	/**
	 * 状态:1正常（显示），-1锁定（假删）
	 */
	public String Status;

	/**
	 * 排序，默认0，变大
	 */
	public String Sort;

	/**
	 * 制单时间
	 */
	public String CreateTime;

	/**
	 * 类型 true--已选中分类头菜单
	 */
	public boolean isSelect = false;
}
