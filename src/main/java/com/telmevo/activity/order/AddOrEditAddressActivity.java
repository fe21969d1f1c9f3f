/*
 * Lets the user enter a new delivery address, or edit one passed in the intent, and then sends it
 * to the server. The "add" boolean extra picks the mode; in edit mode the "bean" extra fills the
 * fields and the region IDs. At start up to 100 provinces are loaded into a selection dialog that
 * a tap on the region field opens, and a broadcast with the matching action, caught while the
 * screen is started, overwrites the region text and IDs. Submitting checks the fields and the
 * phone number and builds the request; a reply with status 0 sets result 1 and closes the screen.
 */
package com.telmevo.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestAddOrEditAddress;
import com.telmevo.request.bean.RequestGetProvinceBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetProvinceBean;
import com.telmevo.tool.ParseUtil;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.AddressSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑地址
 */
public class AddOrEditAddressActivity extends BaseSwipeActivity
		implements View.OnClickListener {

	private TextView tv_Add_Address;
	private EditText et_Address_P_C_D, et_Address_Content, et_User_Name,
			et_User_Tel;
	/**
	 * One request object is reused on every submit, and each submit overwrites all the fields it
	 * sends.
	 */
	private RequestAddOrEditAddress addOrEditAddress = new RequestAddOrEditAddress();
	private boolean isAdd_Address;
	private AddressSelectDialog addressSelectDialog;
	/**
	 * Set only in edit mode; the submit reads its ID and IsDefault from here.
	 */
	private ResponseAddressListBean _bean;

	/**
	 * Stays empty until the province reply arrives, and the region tap does nothing while it is
	 * empty.
	 */
	private List<ResponseGetProvinceBean> ProvinceList = new ArrayList<ResponseGetProvinceBean>();

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_add_or_edit_address_;
	}

	@Override
	protected void initViews() {
		et_Address_P_C_D = getEditText(R.id.et_Address_P_C_D);
		et_Address_Content = getEditText(R.id.et_Address_Content);
		et_User_Name = getEditText(R.id.et_User_Name);
		et_User_Tel = getEditText(R.id.et_User_Tel);
		tv_Add_Address = getTextView(R.id.tv_Add_Address);
	}

	@Override
	protected void initBusiness() {
		// Without the extra the value defaults to false, which means edit mode and so requires the
		// "bean" extra.
		isAdd_Address = getIntent().getBooleanExtra("add", false);
		if (isAdd_Address) {
			setTitleName("新增地址");
			tv_Add_Address.setText("确定");
		} else {
			setTitleName("编辑地址");
			tv_Add_Address.setText("保存");
			_bean = (ResponseAddressListBean) getIntent().getExtras().get("bean");

			// The region names are joined with two spaces, the same field that a broadcast later
			// overwrites with its own text.
			et_Address_P_C_D.setText(_bean.ProvinceName + "  " + _bean.CityName
					+ "  " + _bean.DistrictName);
			et_Address_Content.setText(_bean.Address);
			et_User_Name.setText(_bean.ConsigneeName);
			et_User_Tel.setText(_bean.ConsigneeMobileNo);
			// The region IDs are filled in here so that a save without picking a new region keeps
			// the old ones.
			province_id = _bean.ProvinceID;
			city_id = _bean.CityID;
			district_id = _bean.DistrictID;
		}

		// An empty ID with page 1 and size 100 asks for the first 100 provinces.
		RequestGetProvinceBean getProvinceBean = new RequestGetProvinceBean();
		getProvinceBean.ID = "";
		getProvinceBean.PagerIndex = "1";
		getProvinceBean.PagerSize = "100";
		TApplication.getInstance().getDataNoDialog(
				this,
				UrlAddr.requestUrl(UrlAddr.GET_PROVINCE_LIST_,
						getProvinceBean), new GetProvinceListListener());
	}

	@Override
	protected void initEvents() {
		et_Address_P_C_D.setOnClickListener(this);
		tv_Add_Address.setOnClickListener(this);
	}

	@Override
	protected boolean needleftButton() {
		return true;
	}

	@Override
	protected boolean needRightButton() {
		return false;
	}

	@Override
	protected boolean needSwipeBack() {
		return true;
	}

	/**
	 * Hides the no-network layout and runs the usual setup order; initBusiness writes into views
	 * that initViews has looked up, and initEvents attaches listeners last.
	 */
	@Override
	protected void initNoNetwork() {
		getView(R.id.layout_No_Network).setVisibility(View.GONE);

		initViews();
		initBusiness();
		initEvents();
	}

	/**
	 * In add mode the region IDs stay null until a broadcast sets them, and the submit only checks
	 * that the region text is not empty.
	 */
	private String address_content, province_id, city_id, district_id;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("CH", "王五");
			if (intent.getAction().equals(
					"com.telmevo.activity.shopping.AddOrEditAddressActivity")) {
				address_content = intent.getStringExtra("address_content");
				province_id = intent.getStringExtra("province_id");
				city_id = intent.getStringExtra("city_id");
				district_id = intent.getStringExtra("district_id");
				et_Address_P_C_D.setText(address_content);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction("com.telmevo.activity.shopping.AddOrEditAddressActivity");
		// The receiver is registered in onStart and unregistered in onStop, so it is registered
		// once while the screen is shown.
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_Address_P_C_D:

			// The dialog opens only when there is a network, the provinces have loaded, the dialog
			// has been built and it is not already showing; in any other case the tap is ignored.
			if (TApplication.getInstance().checkNetwork()) {
				if (ProvinceList != null && ProvinceList.size() != 0) {
					if (addressSelectDialog != null
							&& !addressSelectDialog.isShowing()) {
						addressSelectDialog.show();
					}
				}
			}
			break;
		case R.id.tv_Add_Address:// 传入省市县及具体信息 新增 编辑地址

			// All four fields must be non-empty; text that is only spaces passes this check and is
			// trimmed to empty later.
			if (TextUtils.isEmpty(et_Address_P_C_D.getText().toString())
					|| TextUtils.isEmpty(et_Address_Content.getText().toString())
					|| TextUtils.isEmpty(et_User_Name.getText().toString())
					|| TextUtils.isEmpty(et_User_Tel.getText().toString())) {
				ToastUtil.showToast("请填写完整信息");
			} else {
				// If the phone check fails, break leaves the switch and no request is sent.
				if (!ParseUtil.paserTelephone(et_User_Tel.getText().toString())) {
					ToastUtil.showToast("请输入有效的电话号码");
					break;
				}
				addOrEditAddress.ProvinceID = province_id;
				addOrEditAddress.CityID = city_id;
				addOrEditAddress.DistrictID = district_id;
				addOrEditAddress.Address = et_Address_Content.getText()
						.toString().trim();
				addOrEditAddress.ZipCode = "";
				addOrEditAddress.ConsigneeName = et_User_Name.getText()
						.toString().trim();
				addOrEditAddress.ConsigneeMobileNo = et_User_Tel.getText()
						.toString().trim();
				// A new address is sent with ID "0" and as not default, while an edit keeps the
				// stored ID and turns its boolean default flag into "1" or "0".
				if (isAdd_Address) {
					addOrEditAddress.ID = "0";
					addOrEditAddress.IsDefault = "0";
					addOrEditAddress.MemberID = TApplication.getInstance()
							.loginbean().ID;
				} else {
					addOrEditAddress.ID = _bean.ID;
					addOrEditAddress.IsDefault = _bean.IsDefault ? "1" : "0";
					addOrEditAddress.MemberID = TApplication.getInstance()
							.loginbean().ID;
				}
				TApplication.getInstance().getData(
						this,
						UrlAddr.requestUrl(UrlAddr.ADD_OR_EDIT_ADDRESS_,
								addOrEditAddress),
						new AddOrEditAddressResponseListener());
			}

			break;

		default:
			break;
		}
	}

	class AddOrEditAddressResponseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase _Bean = JSON.parseObject(response, ResponseBase.class);
			// The server message is shown as a toast for every status; 0 returns result 1 and
			// finishes, 10004 opens the login screen, and any other status only shows the message.
			ToastUtil.showToast(_Bean.msg);
			switch (_Bean.status) {
			case 0:
				setResult(1);
				finish();
				break;
			case 10004:
				startActivity(LoginActivity.class);
				break;

			default:
				break;
			}
		}
	}

	class GetProvinceListListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			ResponseBase _Bean = JSON.parseObject(response, ResponseBase.class);
			// Each reply replaces the list and builds a new dialog from it, which the region tap
			// then opens.
			ProvinceList = JSON.parseArray(_Bean.data,
					ResponseGetProvinceBean.class);

			addressSelectDialog = new AddressSelectDialog(
					AddOrEditAddressActivity.this, ProvinceList);
		}
	}
}
