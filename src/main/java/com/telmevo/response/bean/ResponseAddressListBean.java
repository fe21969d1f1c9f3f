/*
 * Holds one address record as public fields with no logic; all are strings except the IsDefault
 * flag, and implementing Serializable lets a record pass through Java serialization.
 */
package com.telmevo.response.bean;

import java.io.Serializable;

public class ResponseAddressListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 地址ID
	 */
	public String ID;

	/**
	 * 地址所属省份
	 */
	public String ProvinceID;
	/**
	 * Nothing here keeps this name consistent with ProvinceID.
	 */
	public String ProvinceName;

	/**
	 * 地址所属地级市
	 */
	public String CityID;

	/**
	 * 地址所属县级市
	 */
	public String CityName;

	/**
	 * 邮政编码
	 */
	public String ZipCode;

	/**
	 * 地址所属乡镇（城区）
	 */
	public String DistrictID;

	public String DistrictName;

	/**
	 * 详细地址
	 */
	public String Address;

	/**
	 * 收货人姓名
	 */
	public String ConsigneeName;

	/**
	 * 收货人手机
	 */
	public String ConsigneeMobileNo;

	/**
	 * 是否默认选中
	 */
	public boolean IsDefault;

	/**
	 * 排序，默认0变大
	 */
	public String RowID;

	/**
	 * 状态：1正常，-1锁定（假删、禁用）
	 */
	public String Status;

	/**
	 * 制单人
	 */
	public String MemberID;

	/**
	 * 制单时间
	 */
	public String CreateTime;

}
