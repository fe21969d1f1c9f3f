/*
 * Collects a cash-rebate registration: the user uploads one photo, fills seven text fields and
 * submits them with the logged-in member's ID. Tapping the upload button opens
 * AddOldChangeNewDialog, and the chosen image comes back through onActivityResult, where it is
 * uploaded. pictureAddListener then stores the server's URL in imget_Path and previews it.
 * Submission is refused until that URL exists, so the upload must finish before onClick sends
 * anything. A successful submit sends a broadcast that FLDJFragmentActivity listens for, then
 * closes this screen.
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
 * 返现登记 返现金 Activity
 */
public class FLDJByXianJinActivity extends BaseSwipeActivity implements View.OnClickListener {

    private TextView tv_Uploading_Pic;
    private TextView tv_Submit_;
    private ImageView image_Pass_Photo;
    private EditText et_MS_Address;
    private EditText et_MS_Tel;
    private EditText et_Brand;
    private EditText et_CD_Card;
    private EditText et_Bank;
    private EditText et_Name;
    private EditText et_My_Tel;
    /**
     * Holds the server URL of the uploaded photo, not a local file path. It stays null until an
     * upload succeeds, and it is what both the submit check and the request's Picture field read.
     */
    private String imget_Path = null;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fldj_by_xianjin_;
    }

    @Override
    protected void initViews() {
        setTitleName("返现金");
        tv_Submit_ = getTextView(R.id.tv_Submit_);
        tv_Uploading_Pic = getTextView(R.id.tv_Uploading_Pic);
        image_Pass_Photo = getImageView(R.id.image_Pass_Photo);
        // Sizes the preview to the screen width minus 30dp, with height at 5/8 of that width; on a
        // 1080px screen where dip2px gives 90, the result is 990 wide and 990*5/8 = 618 high after
        // integer division.
        ViewGroup.LayoutParams layoutParams = image_Pass_Photo.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(FLDJByXianJinActivity.this) - ScreenUtils.dip2px(FLDJByXianJinActivity.this, 30);
        layoutParams.height = ((ScreenUtils.getScreenWidth(FLDJByXianJinActivity.this) - ScreenUtils.dip2px(FLDJByXianJinActivity.this, 30))) * 5 / 8;
        image_Pass_Photo.setLayoutParams(layoutParams);

        et_MS_Address = getEditText(R.id.et_MS_Address);
        et_MS_Tel = getEditText(R.id.et_MS_Tel);
        et_Brand = getEditText(R.id.et_Brand);
        et_CD_Card = getEditText(R.id.et_CD_Card);
        et_Bank = getEditText(R.id.et_Bank);
        et_Name = getEditText(R.id.et_Name);
        et_My_Tel = getEditText(R.id.et_My_Tel);
    }

    @Override
    protected void initBusiness() {

    }

    @Override
    protected void initEvents() {
        tv_Submit_.setOnClickListener(this);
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
                // onActivityResult treats request code 1 as a camera shot read from the dialog's
                // mCurrentPhotoFile and request code 2 as an image picked from local storage.
                AddOldChangeNewDialog dig = new AddOldChangeNewDialog(FLDJByXianJinActivity.this);
                dig.show();
                break;
            case R.id.tv_Submit_:
                //提交数据
                if (imget_Path == null) {
                    ToastUtil.showToast("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(et_MS_Address.getText().toString()) || TextUtils.isEmpty(et_MS_Tel.getText().toString())
                        || TextUtils.isEmpty(et_Brand.getText().toString()) || TextUtils.isEmpty(et_My_Tel.getText().toString())
                        || TextUtils.isEmpty(et_Name.getText().toString()) || TextUtils.isEmpty(et_CD_Card.getText().toString())
                        || TextUtils.isEmpty(et_Bank.getText().toString()))
                {
                    ToastUtil.showToast("请输入完整信息。");
                    return;
                }

                // Only the user's own mobile number is checked for format; the merchant telephone
                // only has to be non-empty.
                if (!ParseUtil.paserTelephone(et_My_Tel.getText().toString())) {
                    ToastUtil.showToast("请输入有效位数的电话号码。");
                    return;
                }

                // When not logged in, nothing is sent and the login screen opens; the typed values
                // stay in the fields for a later tap.
                if (UrlAddr.loginState()) {
                    RequestAddRebateRecordBean addRebateRecordBean = new RequestAddRebateRecordBean();
                    addRebateRecordBean.MemberID = TApplication.getInstance().loginbean().ID;
                    addRebateRecordBean.Adress = et_MS_Address.getText().toString();
                    addRebateRecordBean.Picture = imget_Path;
                    addRebateRecordBean.BankCarNo = et_CD_Card.getText().toString();
                    addRebateRecordBean.BankName = et_Bank.getText().toString();
                    addRebateRecordBean.Telephone = et_MS_Tel.getText().toString();
                    addRebateRecordBean.Brand = et_Brand.getText().toString();
                    addRebateRecordBean.Name = et_Name.getText().toString();
                    addRebateRecordBean.Mobile = et_My_Tel.getText().toString();

                    // UrlAddr.requestUrl builds the request for ADD_REBATE_RECORD_List_ from the
                    // bean, and AddRebateRecordResponseListener handles the reply.
                    TApplication.getInstance().getData(FLDJByXianJinActivity.this,
                            UrlAddr.requestUrl(UrlAddr.ADD_REBATE_RECORD_List_, addRebateRecordBean), new AddRebateRecordResponseListener());
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 提交返利登记-数据返回接口
     */
    class AddRebateRecordResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            // Closes the shared progress dialog before parsing, then shows the server's msg
            // whatever the status.
            TApplication.dissmissProgressDialog();
            ResponseBase base = JSON.parseObject(response, ResponseBase.class);
            ToastUtil.showToast(base.msg);
            // Status 0 means success. The broadcast action matches the filter FLDJFragmentActivity
            // registers, which switches its list to the first tab, and finishing returns the user
            // there.
            if (base.status == 0) {
                //发送广播，刷新当前显示页面
                sendBroadCast("com.telmevo.activity.person.FLDJByIntegralActivityOrFLDJByXianJinActivity");
                finish();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless a known request code yields a path, so an unknown code or an absent
        // result falls into the rejection check below.
        String imagPath = null;
        switch (requestCode) {
            case 1:
                //调用系统相机
                Uri fileUri = Uri.fromFile(AddOldChangeNewDialog.mCurrentPhotoFile);
                imagPath = Uri2Path.getPath(FLDJByXianJinActivity.this, fileUri);
                break;
            case 2:
                //选择本地图片
                if (data != null) {
                    imagPath = Uri2Path.getPath(FLDJByXianJinActivity.this, data.getData());
                    Log.i("headUrl", "--->" + data.getData().toString() + "\n" + imagPath);
                }
                break;
            default:
                break;
        }
        // A resultCode of 0 is RESULT_CANCELED, so a cancelled camera shot is rejected even when
        // the file path is non-empty; the toast names the action that gave nothing.
        if (TextUtils.isEmpty(imagPath) || resultCode == 0) {
            if (requestCode == 2) {
                ToastUtil.showToast("未选择照片");
            } else if (requestCode == 1) {
                ToastUtil.showToast("未拍照");
            }
            return;
        }
        // The same dialog is passed to setUserPhoto and to pictureAddListener, which cancels it
        // when the reply arrives.
        ProgressDialog dialog = new ProgressDialog(FLDJByXianJinActivity.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("正在上传...");
        dialog.show();
        // Uploads the local file to the uploadpic address built by requestAfterImgUrl with
        // argument 2.
        TApplication.getInstance().setUserPhoto(dialog, FLDJByXianJinActivity.this, UrlAddr.requestAfterImgUrl(Constant.uploadpic, 2), imagPath, new pictureAddListener(dialog));
    }

    /**
     * 图片上传
     */
    class pictureAddListener implements Response.Listener<String> {

        /**
         * The progress dialog opened for this upload, kept so the reply can close it.
         */
        ProgressDialog dialog;

        public pictureAddListener(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(String response) {
            // Cancelled before parsing, so it closes on success and failure alike.
            dialog.cancel();
            ResponseBase baseBean = JSON.parseObject(response, ResponseBase.class);
            if (baseBean.status == 0) {
                ToastUtil.showToast("上传成功");
                // data is parsed as a JSON array of strings and its first entry becomes the photo
                // URL. After a failed upload imget_Path keeps any earlier value, so a previous
                // upload still counts for submit.
                List<String> pictureUrls = JSON.parseArray(baseBean.data, String.class);
                imget_Path = pictureUrls.get(0);
                ImageLoader.getInstance().displayImage(imget_Path, image_Pass_Photo, getImageOption(), new SimpleImageLoadingListener());
            } else {
                ToastUtil.showToast("上传失败");
            }
        }
    }

}
