/*
 * Shows a dialog docked to the bottom of the screen that loads the page at UrlAddr.PROTOCOL_URL in
 * a WebView. It is closed by the delete icon, by back, or by a touch outside.
 */
package com.telmevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telmevo.R;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;

public class protocolDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private WebView wb_Protocl;
    private ImageView img_Delete;

    public protocolDialog(Context context, int theme) {
        super(context, theme);
    }

    public protocolDialog(Activity activity) {
        this(activity, R.style.Protocl_Dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol_);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0f; // 透明度
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(activity);
        // Leaves a 100-unit strip above the sheet. For example, a reported screen height of 1920
        // gives a dialog height of 1820.
        lp.height = ScreenUtils.getScreenHeight(activity) - 100;
        mWindow.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        /**************  删除   ********************/
        img_Delete = (ImageView) findViewById(R.id.img_Delete);
        img_Delete.setOnClickListener(this);

        /***************  WebView  *****************/
        wb_Protocl = (WebView) findViewById(R.id.wb_Protocl);
        // The page loads as soon as the dialog is created. Nothing is cached here, so each new
        // dialog fetches it again.
        wb_Protocl.loadUrl(UrlAddr.PROTOCOL_URL);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Delete:
                dismiss();
                break;
            default:
                break;
        }
    }

}
