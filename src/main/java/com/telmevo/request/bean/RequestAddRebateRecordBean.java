package com.telmevo.request.bean;

/**
 * Type selects the rebate route (1, 2 or 3); bank and store fields belong to the same record.
 */
public class RequestAddRebateRecordBean {
	/**
	 * 途径（1：办卡返钱，2：父母返钱，3：邻里邦返钱）
	 */
	public String Type;
	/**
	 * 会员ID
	 */
	public String MemberID;
	/**
	 * 姓名
	 */
	public String Name;

	/**
	 * 联系电话
	 */
	public String Telephone;

	/**
	 * 会员店面版
	 */
	public String Picture;

	/**
	 * 店面地址
	 */
	public String Adress;

	/**
	 * 银行卡号
	 */
	public String BankCarNo;

	/**
	 * 开户银行
	 */
	public String BankName;

	/**
	 * 信用卡品牌
	 */
	public String Brand;

	/**
	 * 手机号码
	 */
	public String Mobile;
}
