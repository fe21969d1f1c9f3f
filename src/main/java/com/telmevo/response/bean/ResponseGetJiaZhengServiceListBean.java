/*
 * Holds one service type with its nested list of services (SV), which starts empty rather than
 * null.
 */
package com.telmevo.response.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetJiaZhengServiceListBean {

	/**
	 * 编号
	 */
	public String ID;

	/**
	 * 服务类型
	 */
	public String TypeName;

	/**
	 * 服务列表
	 */
	public List<SV> Service = new ArrayList<ResponseGetJiaZhengServiceListBean.SV>();

	/**
	 * Inner, not static, so each SV needs an enclosing instance.
	 */
	public class SV {

		/**
		 * 编号
		 */
		public String ID;

		/**
		 * 名称
		 */
		public String Name;

		/**
		 * 图标
		 */
		public String Icon;

		/**
		 * 说明
		 */
		public String Remark;

	}

}
