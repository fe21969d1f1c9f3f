/*
 * Holds a user record with a Token, two auth statuses and profile fields, all as public strings;
 * implementing Serializable lets the whole record pass through Java serialization.
 */
package com.telmevo.response.bean;

import java.io.Serializable;

public class ResponseRegistAndLoginBean implements Serializable {

	/**
	 * Fixed at 1; changing it makes earlier serialized forms fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * token认证
	 */
	public String Token;

	/**
	 * 房产/车辆认证：0未认证，1待认证、2已认证，-1已删除
	 */
	public String OwnerAuthStatus;

	/**
	 * 租户认证：0未认证，1待认证、2已认证，-1已删除
	 */
	public String TenantAuthStatus;

	public String ID;

	/**
	 * 昵称
	 */
	public String Name;

	/**
	 * 电邮
	 */
	public String Email;

	/**
	 * 头像/缩略图
	 */
	public String Photo;

	/**
	 * 性别：0男，1女，2保密
	 */
	public String Sex;

	/**
	 * 身份证号
	 */
	public String CardNo;

	/**
	 * 学历ID
	 */
	public String Education;

	/**
	 * 学历名称
	 */
	public String EducationName;

	/**
	 * 职业ID
	 */
	public String Occupation;

	/**
	 * 职业名称
	 */
	public String OccupationName;

	/**
	 * 兴趣爱好用，分割
	 */
	public String Hobby;

	/**
	 * 个性签名
	 */
	public String Signature;

	/**
	 * 绑定的用户手机号
	 */
	public String MobileNo;

}
