package com.telmevo.request.bean;

/**获取分类列表*/
public class RequestGetClassifyBean {
}
