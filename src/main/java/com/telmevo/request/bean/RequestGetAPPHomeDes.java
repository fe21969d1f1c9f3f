/*
 * Declares no fields, and is Serializable with a fixed version ID of 1.
 */
package com.telmevo.request.bean;

import java.io.Serializable;

public class RequestGetAPPHomeDes implements Serializable {
	private static final long serialVersionUID = 1L;
}
