/*
 * Shows a bottom dialog with three scrolling pickers for province, city and district, and
 * broadcasts the chosen names and ids on confirm. The province list comes from the caller, while
 * cities and districts are fetched as selections change. onCreate requests the first province's
 * cities, and each city response resets the city index and requests its first city's districts.
 * Each district response then fills the third picker. A province or city change nulls the district
 * list, so confirm works only after the newest district response. The selection indexes are
 * static, shared by all instances.
 */
package com.telmevo.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestGetCityBean;
import com.telmevo.request.bean.RequestGetDistrictBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetCityBean;
import com.telmevo.response.bean.ResponseGetDistrictBean;
import com.telmevo.response.bean.ResponseGetProvinceBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.StringUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ScrollerCityPicker;
import com.telmevo.view.ScrollerDistrictPicker;
import com.telmevo.view.ScrollerProvincePicker;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Given by the caller and never fetched; onCreate reads element 0, so it must not be empty.
	 */
	private List<ResponseGetProvinceBean> ProvinceListBeansOne;
	/**
	 * Starts empty rather than null, so confirm's size check is valid before the first city
	 * response arrives.
	 */
	private List<ResponseGetCityBean> CityListBeansTwo = new ArrayList<ResponseGetCityBean>();
	/**
	 * Null means the current city's districts have not arrived; it stays null until the first
	 * district response.
	 */
	private List<ResponseGetDistrictBean> DistrictListBeansThree;

	/**
	 * Static; a new dialog starts again at the first province, and a new city or district list
	 * resets the other two.
	 */
	private static int index_One = 0;
	private static int index_Two = 0;
	private static int index_Three = 0;

	public AddressSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public AddressSelectDialog(Context context,
			List<ResponseGetProvinceBean> ProvinceListBeansOne) {
		this(context, R.style.App_Share_Dialog);
		this.context = context;
		this.ProvinceListBeansOne = ProvinceListBeansOne;
	}

	/**
	 * Used for the network calls, the screen width and the final broadcast.
	 */
	Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_province_city_area);

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		wl.width = ScreenUtils.getScreenWidth(context);
		window.setAttributes(wl);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);

		firstPicker = (ScrollerProvincePicker) findViewById(R.id.first);
		secondPicker = (ScrollerCityPicker) findViewById(R.id.second);
		// The city and district pickers stay disabled until their lists arrive.
		secondPicker.setEnable(false);
		thirdPicker = (ScrollerDistrictPicker) findViewById(R.id.third);
		thirdPicker.setEnable(false);

		firstPicker.setData(ProvinceListBeansOne);
		firstPicker.setDefault(0);
		// Reset explicitly because the static index may still hold a previous dialog's province.
		index_One = 0;

		RequestGetCityBean cityBean = new RequestGetCityBean();
		cityBean.ProvinceID = ProvinceListBeansOne.get(0).ID;
		cityBean.IsHot = "-1";
		cityBean.IsOpen = "-1";
		cityBean.PagerIndex = "1";
		cityBean.PagerSize = "100";

		TApplication.getInstance().getDataNoDialog(
				context,
				UrlAddr.requestUrl(UrlAddr.GET_CITY_LIST_, cityBean),
				new CityListenerTwo());
		// Set after the first request, so only later province scrolls go through
		// firstPickerListener.
		firstPicker.setOnSelectListener(new firstPickerListener());
	}

	class firstPickerListener implements ScrollerProvincePicker.OnSelectListener {
		@Override
		public void endSelect(int id, String text) {
			RequestGetCityBean cityBean = new RequestGetCityBean();
			// id indexes the province list in the same order it was given to setData.
			cityBean.ProvinceID = ProvinceListBeansOne.get(id).ID;
			cityBean.IsHot = "-1";
			cityBean.IsOpen = "-1";
			cityBean.PagerIndex = "1";
			cityBean.PagerSize = "100";
			// The old districts are dropped, so confirm waits for the new province's lists.
			index_One = id;
			DistrictListBeansThree = null;
			TApplication.getInstance().getDataNoDialog(
					context,
					UrlAddr.requestUrl(UrlAddr.GET_CITY_LIST_, cityBean),
					new CityListenerTwo());

		}

		@Override
		public void selecting(int id, String text) {

		}
	}

	class DistrictListenerThree implements Response.Listener<String> {

		public void onResponse(String response) {
			// Reset first so an index from the previous city cannot point past the new list.
			index_Three = 0;

			// The envelope's data field holds a JSON array, which is parsed a second time into
			// beans.
			ResponseBase responseBase = JSON.parseObject(response,
					ResponseBase.class);

			DistrictListBeansThree = JSON.parseArray(responseBase.data,
					ResponseGetDistrictBean.class);

			// On an empty district list, 20 blank placeholders are shown in the picker, so
			// confirm gives the city with no district.
			if (DistrictListBeansThree.size() == 0) {
				DistrictListBeansThree = new ArrayList<ResponseGetDistrictBean>();
				for (int k = 0; k < 20; k++) {
					// Placeholders carry an empty ID, so confirm then sends an empty district_id.
					ResponseGetDistrictBean bean = new ResponseGetDistrictBean();
					bean.DistrictName = "";
					bean.CityID = k + "";
					bean.ID = "";
					DistrictListBeansThree.add(bean);
				}
				thirdPicker.setData(DistrictListBeansThree);
			} else {
				thirdPicker.setData(DistrictListBeansThree);
				thirdPicker.setDefault(0);
			}

			thirdPicker.setOnSelectListener(new threePickerListener());

			// Both branches above leave the list non-empty, so this always resets and enables the
			// picker.
			if (DistrictListBeansThree.size() > 0) {
				thirdPicker.setDefault(0);
				thirdPicker.setEnable(true);
			}

        }
    }

    class threePickerListener implements ScrollerDistrictPicker.OnSelectListener {
		@Override
		public void endSelect(int id, String text) {
			// Only the end of a scroll updates the index; intermediate selecting calls are
			// ignored.
			index_Three = id;
		}

		@Override
		public void selecting(int id, String text) {

		}
	}

	class secondPickerListener implements ScrollerCityPicker.OnSelectListener {
		@Override
		public void endSelect(int id, String text) {
			// Guards against scrolling a picker whose latest city list came back empty.
			if (CityListBeansTwo.size() == 0) {
				return;
			}
			RequestGetDistrictBean districtBean = new RequestGetDistrictBean();
			districtBean.CityID = CityListBeansTwo.get(id).ID;
			districtBean.PagerIndex = "1";
			districtBean.PagerSize = "100";
			// The district index is reset when the new district list arrives, not here.
			index_Two = id;
			DistrictListBeansThree = null;
			TApplication.getInstance().getDataNoDialog(
					context,
					UrlAddr.requestUrl(UrlAddr.GET_DISTRICT_LIST_,
							districtBean), new DistrictListenerThree());

		}

		@Override
		public void selecting(int id, String text) {

		}
	}

	class requestError implements Response.ErrorListener {

		public void onErrorResponse(VolleyError error) {

		}
	}

	class CityListenerTwo implements Response.Listener<String> {

		@SuppressLint("ShowToast")
		public void onResponse(String response) {
			Log.d("CH", "==>" + response);
			// Reset before the list is replaced, so confirm never pairs an old index with the new
			// cities.
			index_Two = 0;

			ResponseBase responseBase = JSON.parseObject(response,
					ResponseBase.class);
			CityListBeansTwo = JSON.parseArray(responseBase.data,
					ResponseGetCityBean.class);

			if (CityListBeansTwo.size() > 0) {

				secondPicker.setData(CityListBeansTwo);
				secondPicker.setDefault(0);
				secondPicker.setEnable(true);
				// A new listener is attached on every non-empty response, and it reads whichever
				// city list is current.
				secondPicker.setOnSelectListener(new secondPickerListener());
				RequestGetDistrictBean districtBean = new RequestGetDistrictBean();
				// The first city is requested automatically, so the district picker follows the
				// picker's default of 0.
				districtBean.CityID = CityListBeansTwo.get(0).ID;
				districtBean.PagerIndex = "1";
				districtBean.PagerSize = "100";

				TApplication.getInstance().getDataNoDialog(
						context,
						UrlAddr.requestUrl(UrlAddr.GET_DISTRICT_LIST_,
								districtBean), new DistrictListenerThree());

			} else {

				// An empty city list leaves CityListBeansTwo empty, so confirm does nothing.
				secondPicker.setEnable(false);
				thirdPicker.setEnable(false);

			}

        }

    }

    /**
     * Holds the last confirmed "province  city  district" text and stays readable after dismiss.
     */
    public String address;

    private ScrollerProvincePicker firstPicker;
    private ScrollerCityPicker secondPicker;
    private ScrollerDistrictPicker thirdPicker;


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.confirm:

                // Does nothing until the chosen city's district list has come.
                if (CityListBeansTwo.size() == 0 || DistrictListBeansThree == null) {
                    break;
                }
                // Each name passes through parseEmpty and the three are joined by two spaces, e.g.
                // "Guangdong  Shenzhen  Nanshan".
                address = StringUtil.parseEmpty(ProvinceListBeansOne.get(index_One).ProvinceName)
                        + "  " + StringUtil.parseEmpty(CityListBeansTwo.get(index_Two).CityName)
                        + "  " + StringUtil.parseEmpty(DistrictListBeansThree.get(index_Three).DistrictName);
                // Sent as a broadcast with this action rather than as an activity result, so any
                // receiver registered for the action gets the choice.
                intent = new Intent("com.telmevo.activity.shopping.AddOrEditAddressActivity");
                intent.putExtra("address_content", address);
                // Province and city ids come from the selected city entry, not the province list, so
                // they reflect the province whose cities were last loaded.
                intent.putExtra("province_id", CityListBeansTwo.get(index_Two).ProvinceID + "");//省ID ， ResponseGetCityBean   ProvinceID
                intent.putExtra("city_id", CityListBeansTwo.get(index_Two).ID + "");//城市id ，ResponseGetCityBean  ID
                // With the blank placeholder list this is an empty string.
                intent.putExtra("district_id", DistrictListBeansThree.get(index_Three).ID + "");//区ID  ResponseGetDistrictBean  ID
                context.sendBroadcast(intent);
                dismiss();
                break;
        }
    }
}
