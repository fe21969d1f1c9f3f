package com.telmevo.request.bean;

/**
 * Status 0 returns every rebate record; 1 to 5 narrow it to one review state.
 */
public class RequestGetRebateRecordListBean {

	/**<br/><b>&nbsp</b> 会员ID*/
    public String MemberID;
	/**<br/><b>&nbsp</b> 审核状态（0:全部; 1: 待审核;2:已通过;3:中奖;4:已退回;5:驳回;）*/
    public String Status;		 
	/**<br/><b>&nbsp</b> 分页：当前页索引*/
    public String PagerIndex;		
	/**<br/><b>&nbsp</b> 分页：每页显示的数量*/
    public String PagerSize;
}
