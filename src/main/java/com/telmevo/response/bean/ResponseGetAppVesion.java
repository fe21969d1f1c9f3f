package com.telmevo.response.bean;

/**
 * Version check result; VersionCode is a string and must be parsed before comparing.
 */
public class ResponseGetAppVesion {

	/**
	 * 版本号
	 */
	public String VersionCode;

	/**
	 * 版本名称
	 */
	public String VersionName;

	/**
	 * 升级说明
	 */
	public String Content;

	/**
	 * 下载链接地址
	 */
	public String AppUrl;

	/**
	 * 是否强制更新 boolean -- false
	 */
	public boolean ForceUpdate;

}
