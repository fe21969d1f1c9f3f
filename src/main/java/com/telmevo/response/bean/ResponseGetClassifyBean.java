/*
 * Holds one classification entry with nested brand (GB) and type (GT) lists, both starting empty,
 * plus an isSelect flag that starts false and is not set by anything in this class.
 */
package com.telmevo.response.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetClassifyBean {

	/**
	 * 编号
	 */
	public String ID;

	/**
	 * name
	 */
	public String Name;

	/**
	 * 拼音
	 */
	public String Spell;

	/**
	 * 备注
	 */
	public String Remark;

	/**
	 * 品牌列表
	 */
	public List<GB> GoodsBrand = new ArrayList<ResponseGetClassifyBean.GB>();

	/**
	 * 分类列表
	 */
	public List<GT> GoodsType = new ArrayList<ResponseGetClassifyBean.GT>();

	public boolean isSelect = false;


	/**
	 * Inner, not static, so each GB needs an enclosing ResponseGetClassifyBean; the same holds for
	 * GT.
	 */
	public class GB {

		/**
		 * 品牌ID
		 */
		public String ID;

		/**
		 * name
		 */
		public String Name;

		/**
		 * 拼音
		 */
		public String Spell;

		/**
		 * Logo
		 */
		public String Logo;
	}

	public class GT {
		/**
		 * 编号
		 */
		public String ID;

		/**
		 * 父级编号
		 */
		public String ParentID;

		/**
		 * name
		 */
		public String Name;

		/**
		 * 拼音
		 */
		public String Spell;

		/**
		 * 备注
		 */
		public String Remark;
	}

}
