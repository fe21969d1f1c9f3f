/*
 * Holds member ID, exchange type, score and order number, all as strings.
 */
package com.telmevo.request.bean;

public class RequestExchangeScoreBean {
	/**会员ID*/
	public String MemberID;
	/**兑换类型*/
	public String ExchangeScore;		
	/**积分数*/
	public String Score;		
	/**兑换QQ号*/
	public String OrderNo;
}
