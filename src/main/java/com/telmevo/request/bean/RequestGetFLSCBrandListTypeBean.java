/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.telmevo.request.bean;

public class RequestGetFLSCBrandListTypeBean {
}
