package com.telmevo.response.bean;

import java.io.Serializable;

/**
 * 商品及服务分类列表实体类
 *
 */
public class ResponseGoodsTypeListBean implements Serializable {

	/**
	 * Fixed version id; keep it stable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
	public String ID;

	/**
	 * 父类ID ： 其实父类ID， 二级分类为 父类ID ， 依以此类推
	 */
	public String ParentID;

	/**
	 * 分类标题
	 */
	public String Name;

	/**
	 * 标题拼音（首字母大写）
	 */
	public String Spell;

	/**
	 * 描写，服务标题
	 */
	public String Remark;

	/**
	 * 排序
	 */
	public String sort;

	/**
	 * 是否显示
	 */
	public String Status;

	/**
	 * 是否是服务： true-是
	 */
	public boolean IsService;

	/**
	 * 是否回收：true 是
	 */
	public boolean IsRecycling;

	/**
	 * 分类图
	 */
	public String Icon;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;
	/**
	 * Creator field; its value is not read here.
	 */
	public String CreateBy;

	/**
	 * 制单人，创建时间
	 */
	public String CreateTime;

}
