package com.telmevo.response.bean;

/**
 * Rebate record; Picture and BankName meanings depend on Type.
 */
public class ResponseGetRebateRecordListBean {

	/**
	 * 提现ID
	 */
	public String ID;

	/**
	 * 提现类型：1微信，2支付宝，3借记卡
	 */
	public String Type;

	/**
	 * 状态：1正常（等待提现），2卖家同意打款（已提现），3点击确认，-1锁定（销毁、无效）
	 */
	public String Status;

	/**
	 * Name, Telephone and Mobile as sent when the record was added; the list does not show them.
	 */
	public String Name;

	public String Telephone;

	public String Mobile;

	public String CreateTime;

	public String RowID;

	/**
	 * 扩展字段：微信为微信图片路径、支付宝为帐号、银行卡为卡号
	 */
	public String Picture;

	/**
	 * 扩展字段：主要用于银行名称/如：中国银行
	 */
	public String BankName;

	/**
	 * 扩展字段：主要用于分类提现
	 */
	public String BankCarNo;

	/**
	 * 扩展字段：具有一切该品牌属性
	 */
	public String Brand;
}
