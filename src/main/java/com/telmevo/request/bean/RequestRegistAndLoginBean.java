/*
 * Holds a mobile number, verification code and the oid and mid strings.
 */
package com.telmevo.request.bean;

import java.io.Serializable;

public class RequestRegistAndLoginBean  implements Serializable{
	/**<br/><b>&nbsp</b> 手机号码*/
	public String MobileNo;		               
	/**<br/><b>&nbsp</b> 验证码*/
	public String VerifyCode;
	public String oid;		               
	public String mid;		               
	/**
	 * Fixed at 1 so Java deserialization's version check matches builds with the same fields.
	 */
	private static final long serialVersionUID = 1L;
}
