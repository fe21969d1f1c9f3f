package com.telmevo.request.bean;

/**
 * MemberID, ScoreType and Type are required; ScoreType runs 1 to 5, Type is 1 to add, 2 to
 * subtract.
 */
public class RequestGetMyIntegralListBean {
	/**<br/><b>&nbsp</b> 会员ID    (必填)*/
	public String MemberID;		   
	/**<br/><b>&nbsp</b> 积分类型（1:可用积分;2:交易积分;3:消费积分;4:支付积分;5:代金券） (必填)*/
	public String ScoreType;
	/**<br/><b>&nbsp</b> 操作类型（1:增加积分;2:减少积分） (必填)*/
	public String Type;		
	/**<br/><b>&nbsp</b> 分页：当前页索引(非必填) */
	public String PagerIndex;		
	/**<br/><b>&nbsp</b> 分页：每页显示的数量（非必填）*/
	public String PagerSize;		
}
