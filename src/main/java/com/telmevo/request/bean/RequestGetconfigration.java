/*
 * Holds a single configuration ID string, set directly through its public field.
 */
package com.telmevo.request.bean;

public class RequestGetconfigration {
	/**<br/><b>&nbsp</b> 配置ID*/
	public	String CodeID;
}
