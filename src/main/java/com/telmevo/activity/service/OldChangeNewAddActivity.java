/*
 * Collects one trade-in entry. On start it fetches category names and an instructions text, and
 * the user picks a category by tapping one of three rows. A photo chosen through
 * AddOldChangeNewDialog comes back in onActivityResult and is uploaded, and the upload reply
 * stores the server URL in imget_Path and displays it. Confirm checks that URL and the brand, then
 * fills changeNewAddBean and posts it, or opens LoginActivity when logged out. A successful post
 * sets result code 1 and finishes, which OldChangeNewListActivity waits for with request code 0
 * before reloading its list.
 */
package com.telmevo.activity.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.request.bean.RequestOldChangeNewAddBean;
import com.telmevo.request.bean.RequestOldChangeNewAddTypeBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseOldChangeNewAddTypeBean;
import com.telmevo.tool.Constant;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.Uri2Path;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.AddOldChangeNewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class OldChangeNewAddActivity extends BaseSwipeActivity implements View.OnClickListener{

	private EditText et_Brand;
	private TextView tv_Cancel,tv_Confirm,tv_Uploading_Pic,tv_One,tv_Two,tv_Three,tv_Add_Description;
	
	private ImageView image_Pass_Photo,image_One,image_Two,image_Three;
	
	private RadioButton rb_FiveYear_Abover,rb_FiveYear_Below;
	
	private RelativeLayout re_One,re_Two,re_Three;
	
	/**
	 * Kept for the life of the screen and refilled on each Confirm, so a field that is not
	 * reassigned, such as Used when neither radio button is checked, keeps the value it held
	 * before.
	 */
	private RequestOldChangeNewAddBean changeNewAddBean = new RequestOldChangeNewAddBean();
	
	/**
	 * type holds the chosen category label and starts null until the category list arrives or a
	 * row is tapped; imget_Path holds the uploaded picture URL returned by the server, not a local
	 * file path, and stays null until an upload succeeds, which Confirm checks.
	 */
	private String type,imget_Path = null;
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_old_change_new_add_;
	}

	@Override
	protected void initViews() {
		setTitleName("以旧换新");
		et_Brand = getEditText(R.id.et_Brand);
		tv_Cancel = getTextView(R.id.tv_Cancel);
		tv_Confirm = getTextView(R.id.tv_Confirm);
		tv_Uploading_Pic = getTextView(R.id.tv_Uploading_Pic);
		
		image_Pass_Photo = getImageView(R.id.image_Pass_Photo);
		
		//设置图片宽高
		ViewGroup.LayoutParams layoutParams = image_Pass_Photo.getLayoutParams();
		// The picture spans the screen width minus 30dp and keeps an 8:5 width to height ratio;
		// for example a 1080px screen where dip2px returns 90 gives 990px wide and 990*5/8 = 618px
		// high, with the integer division dropping the .75.
		layoutParams.width = ScreenUtils.getScreenWidth(OldChangeNewAddActivity.this)-ScreenUtils.dip2px(OldChangeNewAddActivity.this, 30);
		layoutParams.height = (ScreenUtils.getScreenWidth(OldChangeNewAddActivity.this)-ScreenUtils.dip2px(OldChangeNewAddActivity.this, 30))*5/8;
		image_Pass_Photo.setLayoutParams(layoutParams);
		
		image_One = getImageView(R.id.image_One);
		image_Two = getImageView(R.id.image_Two);
		image_Three = getImageView(R.id.image_Three);
		tv_One = getTextView(R.id.tv_One);
		tv_Two = getTextView(R.id.tv_Two);
		tv_Three = getTextView(R.id.tv_Three);
		re_One = getRelativeLayout(R.id.re_One);
		re_Two = getRelativeLayout(R.id.re_Two);
		re_Three = getRelativeLayout(R.id.re_Three);
		
		rb_FiveYear_Abover = getRadioButton(R.id.rb_FiveYear_Abover);
		rb_FiveYear_Below = getRadioButton(R.id.rb_FiveYear_Below);
		
		tv_Add_Description = getTextView(R.id.tv_Add_Description);
	}

	@Override
	protected void initBusiness() {
		// Both startup requests use getDataNoDialog and are independent, so each listener fills
		// its views whenever its own reply arrives, in either order.
		TApplication.getInstance().getDataNoDialog(OldChangeNewAddActivity.this, UrlAddr.requestUrl(UrlAddr.OLD_CHANGE_NEW_ADD_TYPE_LIST, new RequestOldChangeNewAddTypeBean()), new OldChangeNewAddTypeResponseListener());
		
		//获取以旧换新说明
		RequestGetconfigration requestGetconfigration = new RequestGetconfigration();
		requestGetconfigration.CodeID = "111";
		TApplication.getInstance().getDataNoDialog(OldChangeNewAddActivity.this, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, requestGetconfigration), new GetConfigrationResponseListener());
	}

	@Override
	protected void initEvents() {
		tv_Cancel.setOnClickListener(this);
		tv_Confirm.setOnClickListener(this);
		re_One.setOnClickListener(this);
		re_Two.setOnClickListener(this);
		re_Three.setOnClickListener(this);
		tv_Uploading_Pic.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Uploading_Pic:
			// The photo picked from this dialog is handled in onActivityResult, where request code
			// 1 reads the dialog's mCurrentPhotoFile and code 2 reads the returned Uri.
			AddOldChangeNewDialog dilaog = new AddOldChangeNewDialog(OldChangeNewAddActivity.this);
			dilaog.show();
			break;
			
		case R.id.re_One:
			// Each row case records that row's label as the category and recolours all three
			// labels and icons, so exactly one row appears selected whichever was tapped before.
			type = tv_One.getText().toString();
			
			tv_One.setTextColor(getResources().getColor(R.color.blue1));
			tv_Two.setTextColor(getResources().getColor(R.color.black));
			tv_Three.setTextColor(getResources().getColor(R.color.black));
			
			image_One.setBackground(getResources().getDrawable(R.drawable.category_one_select));
			image_Two.setBackground(getResources().getDrawable(R.drawable.category_two_nomal));
			image_Three.setBackground(getResources().getDrawable(R.drawable.category_three_nomal));
			
			break;
			
		case R.id.re_Two:
			type = tv_Two.getText().toString();
			
			tv_One.setTextColor(getResources().getColor(R.color.black));
			tv_Two.setTextColor(getResources().getColor(R.color.blue1));
			tv_Three.setTextColor(getResources().getColor(R.color.black));
			
			image_One.setBackground(getResources().getDrawable(R.drawable.category_one_nomal));
			image_Two.setBackground(getResources().getDrawable(R.drawable.category_two_select));
			image_Three.setBackground(getResources().getDrawable(R.drawable.category_three_nomal));
			
			break;
			
		case R.id.re_Three:
			type = tv_Three.getText().toString();
			
			tv_One.setTextColor(getResources().getColor(R.color.black));
			tv_Two.setTextColor(getResources().getColor(R.color.black));
			tv_Three.setTextColor(getResources().getColor(R.color.blue1));
			
			image_One.setBackground(getResources().getDrawable(R.drawable.category_one_nomal));
			image_Two.setBackground(getResources().getDrawable(R.drawable.category_two_nomal));
			image_Three.setBackground(getResources().getDrawable(R.drawable.category_three_select));
			
			break;
			
		case R.id.tv_Confirm:
			// The photo is checked before the brand, so a form missing both only reports the
			// photo.
			if(imget_Path == null){
				ToastUtil.showToast("请上传图片");
				return ;
			}
			
			if(TextUtils.isEmpty(et_Brand.getText().toString())){
				ToastUtil.showToast("请输入家具品牌名称。");
				return ;
			}
			
			// The bean is filled and sent only when logged in; otherwise LoginActivity opens and
			// the form keeps what was entered.
			if(UrlAddr.loginState()){
				changeNewAddBean.Picture = imget_Path;
				changeNewAddBean.Type = type;
				changeNewAddBean.Brand = et_Brand.getText().toString();
				// Used takes the label of whichever button is checked; when neither is checked it
				// keeps its earlier value.
				if(rb_FiveYear_Abover.isChecked()){
					changeNewAddBean.Used = rb_FiveYear_Abover.getText().toString();
				}
				if(rb_FiveYear_Below.isChecked()){
					changeNewAddBean.Used = rb_FiveYear_Below.getText().toString();
				}
				changeNewAddBean.MemberID = TApplication.getInstance().loginbean().ID;
				TApplication.getInstance().getData(OldChangeNewAddActivity.this, UrlAddr.requestUrl(UrlAddr.OLD_CHANGE_NEW_ADD_, changeNewAddBean), new AddOldChangeNewResponseListener());
			}else{
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 converts the static AddOldChangeNewDialog.mCurrentPhotoFile, so that file
		// must already be set when the camera returns; code 2 reads the picked Uri and is skipped
		// when data is null.
		Uri uri = null;
		String path = null;
		// 1: 拍照, 2: 相册
		if (requestCode == 1) {
			path = Uri2Path.getPath(OldChangeNewAddActivity.this,Uri.fromFile(AddOldChangeNewDialog.mCurrentPhotoFile));
		} else if (requestCode == 2 && null != data) {
			uri = data.getData();
			path = Uri2Path.getPath(OldChangeNewAddActivity.this, uri);
			Log.i("headUrl", "--->" + uri.toString() + "\n" + path);
		}
		// An upload starts only with a non-empty path and a result other than RESULT_CANCELED; a
		// cancelled camera shot still resolves a path from the file but falls through to the
		// no-photo toast, and request codes other than 1 and 2 end silently.
		if (!TextUtils.isEmpty(path) && resultCode != Activity.RESULT_CANCELED) {
			ProgressDialog dialog = new ProgressDialog(OldChangeNewAddActivity.this);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setTitle("正在上传...");
			dialog.show();
			// The progress dialog is handed to pictureAddListener, which cancels it when the
			// upload reply comes.
			TApplication.getInstance().setUserPhoto(dialog,OldChangeNewAddActivity.this, UrlAddr.requestAfterImgUrl(Constant.uploadpic, 1), path, new pictureAddListener(dialog));
		} else if (requestCode == 2) {
			ToastUtil.showToast("未选择照片");
		} else if (requestCode == 1) {
			ToastUtil.showToast("未拍照");
		}
	}
	
	/**
	 * Upload reply handler: status 0 is treated as success, and data is parsed as a JSON array of
	 * URL strings of which only the first is kept.
	 */
	class pictureAddListener implements Response.Listener<String> {
		ProgressDialog dialog;

		public pictureAddListener(ProgressDialog dialog_) {
			this.dialog = dialog_;
		}

		@Override
		public void onResponse(String response) {
			dialog.cancel();

			ResponseBase baseBean = com.alibaba.fastjson.JSON.parseObject(response, ResponseBase.class);
			if (baseBean.status == 0) {
				ToastUtil.showToast("上传成功");
				List<String> pictureUrls = JSON.parseArray(baseBean.data, String.class);
				// Each successful upload replaces imget_Path, so the last picture uploaded is the
				// one submitted.
				imget_Path = pictureUrls.get(0);
				ImageLoader.getInstance().displayImage(imget_Path, image_Pass_Photo, getImageOption(),new SimpleImageLoadingListener());
			} else {
				ToastUtil.showToast("上传失败");
			}
		}
	}
	
	//添加以旧换新返回数据
	class AddOldChangeNewResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			// Only status 0 sets result 1 and closes the screen; on any other status the server
			// message is shown and the form stays open for another try.
			if(responseBase.status == 0){
				setResult(1);
				finish();
			}
		}
	}
	
	//获取以旧换新类型列表响应监听器
	class OldChangeNewAddTypeResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			List<ResponseOldChangeNewAddTypeBean> olds = JSON.parseArray(responseBase.data, ResponseOldChangeNewAddTypeBean.class);
			// Needs at least three categories. The first three fill the rows and the first becomes
			// the default type, and any extra entries are ignored. A shorter list leaves the
			// layout's own labels and a null type.
			if(olds.size()>=3){
				
				type = olds.get(0).Name;
				tv_One.setText(olds.get(0).Name);
				tv_Two.setText(olds.get(1).Name);
				tv_Three.setText(olds.get(2).Name);
			}
		}
	}
	
	//获取以旧换新说明
	class GetConfigrationResponseListener implements Response.Listener<String>{
		
		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			// data is shown as plain text below a fixed heading line.
			tv_Add_Description.setText("以旧换新须知：\n"+responseBase.data);
		}
	}
	
}
