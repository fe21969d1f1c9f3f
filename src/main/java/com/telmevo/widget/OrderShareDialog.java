/*
 * Bottom sheet of share destinations: each destination button sends the same plain text through
 * the system chooser, changing only the chooser title, and Cancel just closes. onCreate and share
 * use activity, which only the four-argument constructor sets.
 */
package com.telmevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telmevo.R;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.StringUtil;

/**
 * 订单分享：选择分享去处后，用系统分享把分享文字交给对应的应用
 */
public class OrderShareDialog extends Dialog implements View.OnClickListener {

	private Activity activity;

	/** 分享语（配置信息 112 服务 / 113 商城） */
	private String configData;

	/** 订单商品明细ID */
	private String orderDetailId;

	/** 【商品属性】 */
	private String content;

	public OrderShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public OrderShareDialog(Activity activity, String configData, String orderDetailId, String content) {
		this(activity, R.style.App_Share_Dialog);
		this.activity = activity;
		this.configData = configData;
		this.orderDetailId = orderDetailId;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_order_share);

		// Makes the dialog fully opaque, as wide as the screen and pinned to the bottom edge.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtils.getScreenWidth(activity);
		window.setAttributes(lp);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		findViewById(R.id.tv_Weixin).setOnClickListener(this);
		findViewById(R.id.tv_Pengyouquan).setOnClickListener(this);
		findViewById(R.id.tv_QQ).setOnClickListener(this);
		findViewById(R.id.tv_QQzone).setOnClickListener(this);
		findViewById(R.id.tv_Xinlang).setOnClickListener(this);
		findViewById(R.id.tv_DuanXin).setOnClickListener(this);
		findViewById(R.id.tv_Cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every destination goes through share; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.tv_Weixin:
			share("分享到微信好友");
			break;
		case R.id.tv_Pengyouquan:
			share("分享到朋友圈");
			break;
		case R.id.tv_QQ:
			share("分享到QQ");
			break;
		case R.id.tv_QQzone:
			share("分享到QQ空间");
			break;
		case R.id.tv_Xinlang:
			share("分享到新浪微博");
			break;
		case R.id.tv_DuanXin:
			share("短信分享");
			break;
		case R.id.tv_Cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享文字：【商品属性】+ 分享语 + 订单商品编号；由系统选择器交给目标应用
	 */
	private void share(String chooserTitle) {
		// Parts are joined with no separator: content "【红色 XL】", share text "好物推荐" and id "123"
		// give "【红色 XL】好物推荐（订单商品编号：123）".
		String text = StringUtil.parseEmpty(content) + StringUtil.parseEmpty(configData)
				+ "（订单商品编号：" + StringUtil.parseEmpty(orderDetailId) + "）";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the receiving app, so the destination clicked only sets
		// its title; the dialog closes right after starting it.
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
		dismiss();
	}
}
