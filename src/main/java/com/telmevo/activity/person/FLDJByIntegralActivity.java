/*
 * Collects a rebate registration that is paid out in points: the user attaches a photo, fills in
 * the venue address and phone, the brand, their name and their mobile, and then submits. The photo
 * comes back through onActivityResult and is uploaded at once. The first URL in the reply is kept
 * in imget_Path and shown in the preview. Submit refuses to proceed until that field is set and
 * all five fields pass their checks, and a successful submission sends a broadcast and closes the
 * screen.
 */
package com.telmevo.activity.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.BaseSwipeActivity;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.request.bean.RequestAddRebateRecordBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.tool.Constant;
import com.telmevo.tool.ParseUtil;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.Uri2Path;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.AddOldChangeNewDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 *-----------------积分返利登记（返利登记为积分）--------------------------------------------------------
 * 
 */
public class FLDJByIntegralActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**上传图片*/
    private TextView tv_Uploading_Pic;
    /**提交*/
    private TextView tv_Submit_;
    /**通过的图片(可以放Demo的图片)*/
    private ImageView image_Pass_Photo;
    /**美食地址*/
    private EditText et_MS_Address;
    /**美食电话*/
    private EditText et_MS_Tel;
    /**品牌*/
    private EditText et_Brand;
    /**姓名*/
    private EditText et_Name;
    /**手机*/
    private EditText et_My_Tel;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fldj_by_integral_;
    }

    @Override
    protected void initViews() {
        setTitleName("返利登记");
        tv_Submit_ = getTextView(R.id.tv_Submit_);
        tv_Uploading_Pic = getTextView(R.id.tv_Uploading_Pic);
        image_Pass_Photo = getImageView(R.id.image_Pass_Photo);
        // The preview spans the screen width less 30dp and keeps an 8:5 shape. On a 1080px-wide
        // screen where 30dp is 90px, it becomes 990 by 618, the height truncated from 618.75 by
        // integer division.
        ViewGroup.LayoutParams layoutParams = image_Pass_Photo.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this,30);
        layoutParams.height = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this,30)) * 5 / 8;
        image_Pass_Photo.setLayoutParams(layoutParams);

        et_MS_Address = getEditText(R.id.et_MS_Address);
        et_MS_Tel = getEditText(R.id.et_MS_Tel);
        et_Brand = getEditText(R.id.et_Brand);
        et_Name = getEditText(R.id.et_Name);
        et_My_Tel = getEditText(R.id.et_My_Tel);

    }

    @Override
    protected void initBusiness() {

        tv_Uploading_Pic.setOnClickListener(this);
        tv_Submit_.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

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
     * URL of the uploaded photo, null until an upload succeeds. Each later successful upload
     * replaces it, and submit checks it for null.
     */
    private String imget_Path = null;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Request code 1 takes the path of the photo file held by AddOldChangeNewDialog, and code
        // 2 takes the URI returned in the intent; any other code leaves path null.
        switch (requestCode) {

            case 1:
                Uri fileUri = Uri.fromFile(AddOldChangeNewDialog.mCurrentPhotoFile);
                path = Uri2Path.getPath(this, fileUri);
                break;
            case 2:
                if (data != null) {

                    path = Uri2Path.getPath(this, data.getData());
                    Log.i("headUrl", "--->" + data.getData().toString() + "\n" + path);
                }
                break;
        }
        // An empty path or a result code of 0, which is RESULT_CANCELED, ends with a toast for
        // codes 2 and 1 and with nothing at all for other codes. For code 1 the file path is
        // computed even on cancel, so the result code is what stops the upload.
        if (TextUtils.isEmpty(path) || resultCode == 0) {
            if (requestCode == 2) {
                ToastUtil.showToast("未选择照片");
            } else if (requestCode == 1) {
                ToastUtil.showToast("未拍照");
            }
        } else {
            // A new dialog is created for each upload and handed both to the upload call and to
            // the listener, which cancels it when the reply arrives; touching outside also cancels
            // it.
            ProgressDialog dialog = new ProgressDialog(FLDJByIntegralActivity.this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle("正在上传...");
            dialog.show();
            TApplication.getInstance().setUserPhoto(dialog, FLDJByIntegralActivity.this, UrlAddr.requestAfterImgUrl(Constant.uploadpic, 2), path, new pictureAddListener(dialog));
        }
    }

    /**
     *   提交图片上传
     */
    class pictureAddListener implements Response.Listener<String> {
        ProgressDialog dialog;

        public pictureAddListener(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(String s) {
            // The dialog is cancelled before parsing, so it closes whatever the status.
            dialog.cancel();
            ResponseBase baseBean = JSON.parseObject(s, ResponseBase.class);
            if (baseBean.status == 0) {
                ToastUtil.showToast("上传成功");
                // The reply's data is a JSON array of strings, and only its first entry is kept as
                // the picture URL.
                List<String> pictureUrls = JSON.parseArray(baseBean.data, String.class);
                imget_Path = pictureUrls.get(0);

                ImageLoader.getInstance().displayImage(imget_Path, image_Pass_Photo, getImageOption(), new SimpleImageLoadingListener());

            } else {
                // Any non-zero status leaves imget_Path as it was, so a previous successful upload
                // still counts for submit.
                ToastUtil.showToast("上传失败");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Uploading_Pic:// 上传图片
                new AddOldChangeNewDialog(FLDJByIntegralActivity.this).show();
                break;
            case R.id.tv_Submit_:// 提交
            {

                // Checks run in order: photo uploaded, all five fields non-empty, then the user's
                // own mobile through ParseUtil.paserTelephone; only the first failing check shows
                // its message. The venue phone is only checked for being non-empty.
                if (imget_Path == null) {
                    ToastUtil.showToast("请上传图片");
                } else {
                    if (TextUtils.isEmpty(et_MS_Address.getText().toString()) ||
                            TextUtils.isEmpty(et_MS_Tel.getText().toString()) ||
                            TextUtils.isEmpty(et_Brand.getText().toString()) ||
                            TextUtils.isEmpty(et_My_Tel.getText().toString()) ||
                            TextUtils.isEmpty(et_Name.getText().toString())) {
                        ToastUtil.showToast("请输入完整信息。");
                    }else{
                        if(!ParseUtil.paserTelephone(et_My_Tel.getText().toString())){
                            ToastUtil.showToast("请输入有效位数的电话号码。");
                        }else {
                            // When not logged in, the login screen opens and this form stays
                            // filled for a later submit.
                            if (UrlAddr.loginState()) {
                                RequestAddRebateRecordBean addRebateRecordBean = new RequestAddRebateRecordBean();
                                addRebateRecordBean.MemberID = TApplication.getInstance().loginbean().ID;// 登录用户ID
                                addRebateRecordBean.Adress = et_MS_Address.getText().toString();// 美食地址
                                addRebateRecordBean.Picture = imget_Path;// 图片
                                addRebateRecordBean.Telephone = et_MS_Tel.getText().toString();// 美食电话
                                addRebateRecordBean.Brand = et_Brand.getText().toString();// 品牌
                                addRebateRecordBean.Name = et_Name.getText().toString();// 姓名
                                addRebateRecordBean.Mobile = et_My_Tel.getText().toString();// 手机
                                // Sends the record built from the uploaded URL and the field texts
                                // as typed; AddRebateRecordResponseListener handles the reply.
                                TApplication.getInstance().getData(this,UrlAddr.requestUrl(UrlAddr.ADD_REBATE_RECORD_List_,addRebateRecordBean),
                                        new AddRebateRecordResponseListener());
                            } else {
                                startActivity(LoginActivity.class);
                            }
                        }
                    }
                }
            }
                break;
        }
    }

    /**
     * Handles the submission reply: it dismisses the shared progress dialog and shows the server
     * message for every status. Only on status 0 does it send a broadcast with the fixed action
     * string and close the screen.
     */
    class AddRebateRecordResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String s) {
            TApplication.dissmissProgressDialog();
            ResponseBase responseBase = JSON.parseObject(s, ResponseBase.class);
            ToastUtil.showToast(responseBase.msg);
            if (responseBase.status == 0) {
                sendBroadCast("com.telmevo.activity.person.FLDJByIntegralActivityOrFLDJByXianJinActivity");
                finish();
            }
        }
    }
}
