/*
 * Holds the server base address, the API method names and the helpers that build request URLs.
 * requestUrl reads the public instance fields of any request bean by reflection and turns them
 * into a query string, so the bean's public field names are the parameter names the server
 * receives.
 */
package com.telmevo.tool;

import com.telmevo.TApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * 服务器地址和接口名。请求地址 = SERVER + 接口名 + "?" + 请求 bean 的公有非空字段（UTF-8 编码）。
 * SERVER 可用系统属性 telmevo.server 设置，默认本机。
 */
public class UrlAddr {

	/**
	 * Read once when the class loads. Without the telmevo.server system property it points at port
	 * 8610 on the local host.
	 */
	public static String SERVER = System.getProperty("telmevo.server", "http://127.0.0.1:8610/");

	/**
	 * Built from SERVER when the class initialises, so assigning SERVER later does not change this
	 * value or PROTOCOL_URL.
	 */
	public static String ServerImageAddr = SERVER + "img/";

	public static String PROTOCOL_URL = SERVER + "protocol.html";

	/**
	 * Each constant below is a method name appended straight after SERVER by requestUrl or
	 * requestAfterImgUrl.
	 */
	public static final String GET_BANNER_ADV_PIC = "GET_BANNER_ADV_PIC";
	public static final String GET_APP_HOME_DES = "GET_APP_HOME_DES";
	public static final String GET_APP_VESION = "GET_APP_VESION";
	public static final String GET_SERVICE_CITY_LIST_ = "GET_SERVICE_CITY_LIST_";
	public static final String GET_PROVINCE_LIST_ = "GET_PROVINCE_LIST_";
	public static final String GET_CITY_LIST_ = "GET_CITY_LIST_";
	public static final String GET_DISTRICT_LIST_ = "GET_DISTRICT_LIST_";
	public static final String GET_AIR_SERVICE_LIST = "GET_AIR_SERVICE_LIST";
	public static final String GET_JIAZHENG_SERVICE_LIST = "GET_JIAZHENG_SERVICE_LIST";
	public static final String GET_GOODS_TYPE_LIST = "GET_GOODS_TYPE_LIST";
	public static final String GET_SERVICE_OR_GOODS_DETAIL = "GET_SERVICE_OR_GOODS_DETAIL";
	public static final String GET_SERVICE_TIME_LIST_ = "GET_SERVICE_TIME_LIST_";
	public static final String SUBMIT_SERVICE_ORDER_ = "SUBMIT_SERVICE_ORDER_";
	public static final String EXCHANGE_SCORE_ = "EXCHANGE_SCORE_";
	public static final String GET_MY_SCORE_ = "GET_MY_SCORE_";
	public static final String ORDERAPI_EXCHANGESCORE = "ORDERAPI_EXCHANGESCORE";
	public static final String GET_CLASSIFY_TYPE_LIST = "GET_CLASSIFY_TYPE_LIST";
	public static final String GET_SERVICE_OR_GOODS_LIST = "GET_SERVICE_OR_GOODS_LIST";
	public static final String UPDATE_GOODSDETAIL_PRICE_AND_STOCK_ = "UPDATE_GOODSDETAIL_PRICE_AND_STOCK_";
	public static final String ADD_TO_SHOPPING_CAR_ = "ADD_TO_SHOPPING_CAR_";
	public static final String GET_SHOPPING_CAR_LIST = "GET_SHOPPING_CAR_LIST";
	public static final String UPDATE_SHOPPING_CAR_GOODS_NUMBER_ = "UPDATE_SHOPPING_CAR_GOODS_NUMBER_";
	public static final String DELETE_SHOPPING_CAR_GOODS_ = "DELETE_SHOPPING_CAR_GOODS_";
	public static final String SUBMIT_GOODS_OEDER_BY_DIRECT_ = "SUBMIT_GOODS_OEDER_BY_DIRECT_";
	public static final String SUBMIT_GOODS_OEDER_BY_SHOPPINGCAR_ = "SUBMIT_GOODS_OEDER_BY_SHOPPINGCAR_";
	public static final String GET_ADDRESS_LIST_ = "GET_ADDRESS_LIST_";
	public static final String ADD_OR_EDIT_ADDRESS_ = "ADD_OR_EDIT_ADDRESS_";
	public static final String SET_DETAULT_ADDRESS_ = "SET_DETAULT_ADDRESS_";
	public static final String DELETE_ADDRESS_ = "DELETE_ADDRESS_";
	public static final String GET_MY_ORDER_LIST = "GET_MY_ORDER_LIST";
	public static final String ORDER_DETAIL_ = "ORDER_DETAIL_";
	public static final String ORDER_CANCEL_ = "ORDER_CANCEL_";
	public static final String ORDER_DELETE_ = "ORDER_DELETE_";
	public static final String ORDER_CONFIRM_SHOUHUO_ = "ORDER_CONFIRM_SHOUHUO_";
	public static final String ORDER_TUIKUAN_ = "ORDER_TUIKUAN_";
	public static final String ORDER_TUIKUAN_DETAIL_ = "ORDER_TUIKUAN_DETAIL_";
	public static final String ADD_ORDER_GOODS_COMMENT_ = "ADD_ORDER_GOODS_COMMENT_";
	public static final String GET_LOGISTICS_DETAIL_ = "GET_LOGISTICS_DETAIL_";
	public static final String GET_WEIXIN_INFO_ = "GET_WEIXIN_INFO_";
	public static final String GET_ALIPAY_INFO_ = "GET_ALIPAY_INFO_";
	public static final String GET_UPPAY_INFO_ = "GET_UPPAY_INFO_";
	public static final String GET_MY_INTEGRAL_LIST = "GET_MY_INTEGRAL_LIST";
	public static final String Integral_Transform = "Integral_Transform";
	public static final String ADD_REBATE_RECORD_List_ = "ADD_REBATE_RECORD_List_";
	public static final String GET_REBATE_RECORD_List_ = "GET_REBATE_RECORD_List_";
	public static final String OLD_CHANGE_NEW_ADD_TYPE_LIST = "OLD_CHANGE_NEW_ADD_TYPE_LIST";
	public static final String OLD_CHANGE_NEW_ADD_ = "OLD_CHANGE_NEW_ADD_";
	public static final String OLD_CHANGE_NEW_LIST_ = "OLD_CHANGE_NEW_LIST_";
	public static final String OLD_CHANGE_NEW_DETAIl_ = "OLD_CHANGE_NEW_DETAIl_";
	public static final String GET_FLSC_BRAND_LIST_TYPE = "GET_FLSC_BRAND_LIST_TYPE";
	public static final String GET_JFDH_BRAND_LIST_TYPE = "GET_JFDH_BRAND_LIST_TYPE";
	public static final String GET_FLSC_BRAND_LIST = "GET_FLSC_BRAND_LIST";
	public static final String GET_JFDH_BRAND_LIST = "GET_JFDH_BRAND_LIST";
	public static final String GET_FLSC_BRAND_SHOP_LIST = "GET_FLSC_BRAND_SHOP_LIST";
	public static final String GET_JFDH_BRAND_SHOP_LIST = "GET_JFDH_BRAND_SHOP_LIST";
	public static final String GET_VIP_CODE_ = "GET_VIP_CODE_";
	public static final String CONFIGURATION_INFORMATION = "CONFIGURATION_INFORMATION";
	public static final String USING_HELP_ = "USING_HELP_";
	public static final String ADD_FEEDBACK_ = "ADD_FEEDBACK_";
	public static final String GET_VERIFY_CODE_ = "GET_VERIFY_CODE_";
	public static final String REGIST_AND_LOGIN_ = "REGIST_AND_LOGIN_";
	public static final String GET_MY_COMMENT_LIST_ = "GET_MY_COMMENT_LIST_";

	public static String requestUrl(String method, Object requestBean) {
		StringBuilder url = new StringBuilder(SERVER).append(method).append('?');
		// getFields returns public fields, including inherited ones, in no guaranteed order, so
		// the parameter order in the URL is not fixed.
		for (Field field : requestBean.getClass().getFields()) {
			// Static fields are skipped so constants on a bean do not become parameters.
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(requestBean);
				// Null fields are left out entirely. Every other value goes through String.valueOf
				// and UTF-8 URL encoding, so a space becomes "+".
				if (value != null) {
					url.append(field.getName()).append('=')
							.append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append('&');
				}
			} catch (IllegalAccessException e) {
				// Both checked exceptions are rethrown unchecked, so callers of requestUrl need no
				// try block.
				throw new IllegalStateException(e);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		// Removes the last character, which is the trailing '&' or, when no field was added, the
		// '?'. A bean with MemberID "5" and PagerIndex "1" gives SERVER +
		// "GET_MY_COMMENT_LIST_?MemberID=5&PagerIndex=1" (order may vary), and an all-null bean
		// gives just SERVER + method.
		return url.substring(0, url.length() - 1);
	}

	/** 上传图片的地址，type 1 为以旧换新图片，2 为返利凭证 */
	public static String requestAfterImgUrl(String method, int type) {
		// Builds the upload address with a single Type parameter and no encoding, since the value
		// is an int.
		return SERVER + method + "?Type=" + type;
	}

	/**
	 * True whenever TApplication currently returns a login bean, whatever that bean holds.
	 */
	public static boolean loginState() {
		return TApplication.getInstance().loginbean() != null;
	}
}
