/*
 * Shared values: an upload method name, a service hint text and the screen width threshold for the
 * two-column service grid.
 */
package com.telmevo.tool;

/** 共用的常量 */
public class Constant {

	/** 上传图片的接口名 */
	public static String uploadpic = "UPLOAD_PIC_";

	public static String Service_Detail_Hint = "该服务暂不可预约";

	/** 屏幕宽度（px）不超过它时，服务宫格每行两列 */
	public static int width = 480;
}
