/*
 * Binds a list of saved addresses to row views and turns taps on a row into address actions.
 * getView reuses one Viewhold per row view, and that Viewhold is also the click listener for the
 * row's four tappable views, so each click reads the position and bean last bound to it. Depending
 * on the mark given at construction, tapping the row body either returns the address to the
 * calling activity or sends a set-default request; tapping the default marker always sends that
 * request. The two response listeners show the server message, post empty message 1 to the handler
 * on status 0 so the host reloads the list, and open LoginActivity on status 10004.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.AddOrEditAddressActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestDeleteAddress;
import com.telmevo.request.bean.RequestSetDefaultAddressBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.ZDYDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter{
	/**
	 * Backing list. It starts empty so getCount works before any data arrives, and setDataDown
	 * replaces it with the caller's list.
	 */
	private List<ResponseAddressListBean> addressListBeans;
	private Activity activity;
	/**
	 * Handler owned by the hosting screen. A successful set-default or delete posts message 1 here
	 * instead of editing the list locally, so rows change only when the host reloads and calls
	 * setDataDown.
	 */
	private Handler handle_Referesh_Address_List;
	/**
	 * Chooses what tapping the row body does: 0 returns the address to the caller, 1 makes it the
	 * default, and any other value does nothing.
	 */
	private int mark;
	public AddressListAdapter(Activity activity ,Handler handle_Referesh_Address_List , int mark){
		this.addressListBeans = new ArrayList<ResponseAddressListBean>();
		this.activity = activity;
		this.handle_Referesh_Address_List = handle_Referesh_Address_List;
		this.mark = mark;
	}
	
	/**
	 * Installs the given list itself rather than a copy, so a following setDataUp appends into the
	 * caller's list. A null list makes the next getCount throw a NullPointerException.
	 */
	public void setDataDown(List<ResponseAddressListBean> addressListBeans){
		this.addressListBeans = addressListBeans;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends another page to whichever list setDataDown last installed, then redraws.
	 */
	public void setDataUp(List<ResponseAddressListBean> addressListBeans){
		this.addressListBeans.addAll(addressListBeans);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return addressListBeans.size();
	}

	@Override
	public ResponseAddressListBean getItem(int position) {
		return addressListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays meaningful only until the list changes.
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewhold viewhold;
		// A row is inflated and wired only when the ListView offers no recycled view. Recycled
		// rows keep their Viewhold in the tag, so listeners are attached once per row view rather
		// than on every bind.
		if (convertView == null) {
			viewhold = new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_address_list_, null);
			
			viewhold.tv_Default_Address = (TextView) convertView.findViewById(R.id.tv_Default_Address);
			viewhold.li_Default_Or_Select = (LinearLayout) convertView.findViewById(R.id.li_Default_Or_Select);
			viewhold.tv_Address_Content = (TextView) convertView.findViewById(R.id.tv_Address_Content);
			viewhold.tv_User_Name = (TextView) convertView.findViewById(R.id.tv_User_Name);
			viewhold.tv_User_Tel = (TextView) convertView.findViewById(R.id.tv_User_Tel);
			viewhold.re_Edit_Address = (RelativeLayout) convertView.findViewById(R.id.re_Edit_Address);
			viewhold.re_Delete_Address = (RelativeLayout) convertView.findViewById(R.id.re_Delete_Address);
			
			viewhold.tv_Default_Address.setOnClickListener(viewhold);
			viewhold.li_Default_Or_Select.setOnClickListener(viewhold);
			viewhold.re_Edit_Address.setOnClickListener(viewhold);
			viewhold.re_Delete_Address.setOnClickListener(viewhold);
			
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
		}
		
		// Position and bean are refreshed on every bind because a recycled row's Viewhold still
		// holds the previous row's bean; without this, clicks would act on the wrong address.
		viewhold.position = position;
		viewhold._bean = addressListBeans.get(position);
		
		// Province, city, district and street are joined with single spaces. A null part appears
		// as the text "null", because Java string concatenation renders null that way.
		viewhold.tv_Address_Content.setText(viewhold._bean.ProvinceName+" "+viewhold._bean.CityName+" "+viewhold._bean.DistrictName+" "+viewhold._bean.Address);
		viewhold.tv_User_Name.setText(viewhold._bean.ConsigneeName);
		viewhold.tv_User_Tel.setText(viewhold._bean.ConsigneeMobileNo);
		// ck_down marks the default address and ck_up every other one. The image is set on every
		// bind so a recycled row never keeps the previous row's state.
		viewhold.tv_Default_Address.setBackgroundResource(viewhold._bean.IsDefault ? R.drawable.ck_down : R.drawable.ck_up);
		
		return convertView;
	}
	
	/**
	 * Caches a row's views and its bound bean, and handles every click on them by switching on the
	 * clicked view's id.
	 */
	public final class Viewhold implements View.OnClickListener{
		public TextView  tv_Default_Address , tv_Address_Content , tv_User_Name , tv_User_Tel;
		public LinearLayout  li_Default_Or_Select;
		public int  position;
		public ResponseAddressListBean _bean;
		public RelativeLayout  re_Edit_Address , re_Delete_Address;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_Default_Address:
				// The request carries this address's ID and the member ID of the login bean, read
				// at the moment of the click.
				RequestSetDefaultAddressBean requestSetDefaultAddressBean = new RequestSetDefaultAddressBean();
				requestSetDefaultAddressBean.ID = _bean.ID;
				requestSetDefaultAddressBean.MemberID = TApplication.getInstance().loginbean().ID;
				TApplication.getInstance().getDataNoDialog(activity ,UrlAddr.requestUrl(UrlAddr.SET_DETAULT_ADDRESS_, requestSetDefaultAddressBean) , new SetDefaultAddressResponseListener());
				
				break;
				
			case R.id.li_Default_Or_Select:
			{
				switch (mark) {
				case 0:
					//选中地址并返回
					Bundle bundle = new Bundle();
					bundle.putSerializable("select", _bean);
					// The caller receives result code 1 with the bean under the key "select" in
					// its onActivityResult, and finish() closes the list right away.
					activity.setResult(1 , new Intent().putExtras(bundle));
					activity.finish();
					break;
				case 1:
				{
					//设为默认地址
					RequestSetDefaultAddressBean requestSetDefaultAddressBean1 = new RequestSetDefaultAddressBean();
					requestSetDefaultAddressBean1.ID = _bean.ID;
					requestSetDefaultAddressBean1.MemberID = TApplication.getInstance().loginbean().ID;
					TApplication.getInstance().getDataNoDialog(activity ,UrlAddr.requestUrl(UrlAddr.SET_DETAULT_ADDRESS_, requestSetDefaultAddressBean1) , new SetDefaultAddressResponseListener());
				}
				default:
					break;
				}
		
			}	
				break;
				
			case R.id.re_Edit_Address:
				// Opens the editor in edit mode ("add" is false) with the bean attached. Request
				// code 0 identifies the return in the host's onActivityResult.
				Intent intent = new Intent(activity, AddOrEditAddressActivity.class);
				Bundle bundle_Add_ = new Bundle();
				bundle_Add_.putBoolean("add", false);
				bundle_Add_.putSerializable("bean", _bean);
				intent.putExtras(bundle_Add_);
				activity.startActivityForResult(intent , 0);
				break;
			case R.id.re_Delete_Address:
				ZDYDialog.Builder builder = new ZDYDialog.Builder(activity);
				builder.setMessage("确认删除该地址吗？");
				builder.setTitle("提示");
				builder.setPositiveButton(activity.getResources().getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The default flag is checked only when the user confirms, using the bean
						// bound at click time. After the toast the dialog stays open, because
						// dismiss runs only on the delete path.
						if(_bean.IsDefault){
							ToastUtil.showToast("默认地址不可删除。");
						}else{
							RequestDeleteAddress requestBean = new RequestDeleteAddress(_bean.ID);
							TApplication.getInstance().getDataNoDialog(activity, UrlAddr.requestUrl(UrlAddr.DELETE_ADDRESS_, requestBean), new DeleteAddressResponseListener());
							dialog.dismiss();
						}
					}
				});
				
				builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
				
			default:
				break;
			}
		}
	}
	
	class SetDefaultAddressResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			// The body is parsed into ResponseBase and its msg is always toasted. Status 0 asks
			// the host to reload through message 1, 10004 opens LoginActivity, and any other
			// status only shows the message.
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			switch (responseBase.status) {
			case 0:
				handle_Referesh_Address_List.sendEmptyMessage(1);
				break;
			case 10004:
				activity.startActivity(new Intent(activity , LoginActivity.class));
				break;
			default:
				break;
				}
		}
	}
	
	class DeleteAddressResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			// A deleted address is not removed from addressListBeans here; it disappears only
			// through the reload that message 1 triggers.
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			switch (responseBase.status) {
			case 0:
				handle_Referesh_Address_List.sendEmptyMessage(1);
				break;
			case 10004:
				activity.startActivity(new Intent(activity , LoginActivity.class));
				break;
			default:
				break;
				}
		}
	}
}
