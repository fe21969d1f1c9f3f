/*
 * Holds one service date with its weekday and list of time slots (ST); the date and each slot
 * carry their own isSelect flag, both starting false.
 */
package com.telmevo.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseServicetimeListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 服务日期
	 */
	public String ServiceDate;

	/**
	 * 星期
	 */
	public String WeekDay;

	public boolean isSelect = false;

	public List<ST> ServiceTime = new ArrayList<ResponseServicetimeListBean.ST>();

	/**
	 * Inner and not static; serializing an ST also serializes its enclosing day.
	 */
	public class ST implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 时间参数
		 */
		public String ServiceHoursID;

		public String ServiceCount;

		/**
		 * 有库存是1 没库存是0
		 */
		public String Stock;

		/**
		 * 时间 例：c01 8-9点
		 */
		public String Time;

		public boolean isSelect = false;

	}

}
