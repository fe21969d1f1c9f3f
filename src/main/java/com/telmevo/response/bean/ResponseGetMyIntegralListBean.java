/*
 * Holds a score total and its records; the list starts empty, and TotalScore is a string not
 * summed from the list here.
 */
package com.telmevo.response.bean;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetMyIntegralListBean {

	/**
	 * 合计积分
	 */
	public String TotalScore;

	/**
	 * 积分记录列表
	 */
	public List<IntegralList> List = new ArrayList<IntegralList>();

	/**
	 * Inner, not static, so each record needs an enclosing bean.
	 */
	public class IntegralList {

		/**
		 * 积分变更类型
		 */
		public String Type;

		/**
		 * 积分变更加上减积分
		 */
		public String Score;

		/**
		 * 说明
		 */
		public String Remark;

		/**
		 * 类型
		 */
		public String ScoreType;

		/**
		 * 日期
		 */
		public String CreateTime;

		/**
		 * 排序，默认0变大
		 */
		public String RowID;
	}
}
