/*
 * Carries one Type string, which its only constructor requires and sets.
 */
package com.telmevo.request.bean;

public class RequestGetAppVesion {
	public RequestGetAppVesion(String type) {
		Type=type;
	}
/**备注：手机端类型（Android;iOS;WinPhone)*/
	public String Type;
}
