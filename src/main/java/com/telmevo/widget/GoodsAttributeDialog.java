/*
 * Shows a bottom sheet where the user picks sale-property values and a quantity for one goods
 * item, then either adds it to the cart or goes on to buy it now. On creation it asks the server
 * for the price and stock of the first value of each property. Later choices arrive through
 * handler_Price_Stock, which is handed to the attribute adapter. Each price-and-stock reply
 * updates the shown price, the stock limit and whether confirm is enabled. What confirm does
 * depends on press_State, which must be set through setPressState before the click; a user who is
 * not logged in is sent to the login screen instead.
 */
package com.telmevo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.AddressListActivity;
import com.telmevo.activity.order.ConfirmGWSCGoodsOrderActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.adapter.GoodsAttributeAdapter;
import com.telmevo.adapter.GoodsBaseAttributeAdapter;
import com.telmevo.request.bean.RequestAddToShoppingCar;
import com.telmevo.request.bean.RequestAddressListBean;
import com.telmevo.request.bean.RequestUpdateGoodsDetailPriceAndStockBean;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseBaseOnther;
import com.telmevo.response.bean.ResponseServiceOrGoodsDetailBean;
import com.telmevo.response.bean.ResponseUpdateGoodsDetailPriceAndStockBean;
import com.telmevo.tool.ScreenUtils;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttributeDialog extends Dialog implements
		android.view.View.OnClickListener {

	private ImageView image_Mark;
	private TextView tv_SalePrice, tv_Name, tv_Stock;
	private ListView lv_Attribute;
	private GoodsBaseAttributeAdapter _mAdapter;
	private TextView tv_Add_Number, tv_Reduce_Number, tv_Confirm;
	private EditText et_Number;
	// 商品数目
	private int number = 1;
	private Activity activity;
	/**
	 * Supplies ID, name, pictures and the sale-property list; the price-and-stock reply overwrites
	 * data.SalePrice on this same object, so the caller's bean changes too.
	 */
	private ResponseBaseOnther<ResponseServiceOrGoodsDetailBean> goodsBaseBean;
	private DisplayImageOptions options;
	// 库存数量
	private int stock = 0;
	// 属性横向选择组成的字符串
	public static String attribute_Connnect;

	/**
	 * Static, so every instance of this dialog shares it; spliceString(false) reads each entry's
	 * value as an integer ValueID, in list order, to build the current selection.
	 */
	public static List<GoodsAttributeAdapter> listAdapters = new ArrayList<GoodsAttributeAdapter>();
	// 1加入购物车，2立即购买
	private int press_State;
	// 提示
	private Handler handler_ShoppingCar;

	public GoodsAttributeDialog(Context context, int theme) {
		super(context, theme);
	}

	public GoodsAttributeDialog(
			Activity activity,
			ResponseBaseOnther<ResponseServiceOrGoodsDetailBean> goodsBaseBean,
			DisplayImageOptions options, Handler handler_ShoppingCar) {
		// onCreate and the click handlers dereference the fields set below, so this is the
		// constructor that makes the dialog usable.
		this(activity, R.style.App_Share_Dialog);
		this.activity = activity;
		this.goodsBaseBean = goodsBaseBean;
		this.options = options;
		this.handler_ShoppingCar = handler_ShoppingCar;
	}

	public void setPressState(int press_State) {
		this.press_State = press_State;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_goods_attribute);

		// Docks the window at the bottom at full screen width; the height is left to the theme and
		// layout.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtils.getScreenWidth(activity);
		window.setAttributes(lp);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		image_Mark = (ImageView) findViewById(R.id.image_Mark);
		tv_SalePrice = (TextView) findViewById(R.id.tv_SalePrice);
		tv_Name = (TextView) findViewById(R.id.tv_Name);
		tv_Stock = (TextView) findViewById(R.id.tv_Stock);

		// Only the first picture's small version is shown; with no pictures the image view keeps
		// what the layout gives it.
		if (goodsBaseBean.data.Picture.size() != 0) {
			ImageLoader.getInstance().displayImage(
					goodsBaseBean.data.Picture.get(0).SmallPicture, image_Mark,
					options);
		}
		tv_SalePrice.setText("￥" + goodsBaseBean.data.SalePrice);
		tv_Name.setText(goodsBaseBean.data.Name);

		lv_Attribute = (ListView) findViewById(R.id.lv_Attribute);
		// handler_Price_Stock is a field initialiser, so it already exists here; any message the
		// adapter sends to it re-queries price and stock.
		_mAdapter = new GoodsBaseAttributeAdapter(activity, handler_Price_Stock);

		// The footer holding the quantity controls is added before setAdapter, which ListView on
		// older platform versions requires for footers.
		foot_View = LayoutInflater.from(activity).inflate(
				R.layout.layout_attribute_listview_footer, null);
		tv_Reduce_Number = (TextView) foot_View
				.findViewById(R.id.tv_Reduce_Number);
		et_Number = (EditText) foot_View.findViewById(R.id.et_Number);
		tv_Add_Number = (TextView) foot_View.findViewById(R.id.tv_Add_Number);

		tv_Add_Number.setOnClickListener(this);
		tv_Reduce_Number.setOnClickListener(this);

		lv_Attribute.addFooterView(foot_View);
		lv_Attribute.setAdapter(_mAdapter);
		_mAdapter.setDataDown(goodsBaseBean.data.SalePropList);

		tv_Confirm = (TextView) findViewById(R.id.tv_Confirm);

		findViewById(R.id.image_Dismiss).setOnClickListener(this);
		tv_Confirm.setOnClickListener(this);

		// No choice has been made yet, so the first query uses the first value of each property;
		// its reply sets stock, which the add button checks against.
		RequestUpdateGoodsDetailPriceAndStockBean bean = new RequestUpdateGoodsDetailPriceAndStockBean();
		bean.GoodsID = goodsBaseBean.data.ID;
		bean.SaleProp = spliceString(true);
		TApplication.getInstance().getDataNoDialog(
				activity,
				UrlAddr.requestUrl(UrlAddr.UPDATE_GOODSDETAIL_PRICE_AND_STOCK_,
						bean), new UpdatePriceAndStockResponseListener());
	}

	// 拼接请求接口所需的属性值字符串，true取每个属性的第一个值，false取当前选中的值
	public String spliceString(boolean firstValues) {
		// Each ValueID is appended with a trailing colon and the last character is then cut off,
		// so ValueIDs 12 and 30 give "12:30"; with no properties the empty string is returned.
		String _attribute_Connnect = "";
		if (firstValues) {
			if (goodsBaseBean.data.SalePropList.size() != 0) {
				StringBuffer buffer = new StringBuffer("");
				for (int i = 0; i < goodsBaseBean.data.SalePropList.size(); i++) {
					// A property with no values is skipped and adds nothing to the string.
					if (goodsBaseBean.data.SalePropList.get(i).Values.size() != 0) {
						buffer.append(goodsBaseBean.data.SalePropList.get(i).Values
								.get(0).ValueID + ":");
					}
				}
				_attribute_Connnect = buffer.toString().substring(0,
						buffer.toString().length() - 1);
			}
		} else {
			// An empty listAdapters yields the empty string.
			if (listAdapters.size() != 0) {
				StringBuffer buffer = new StringBuffer("");
				int valueIds[] = new int[listAdapters.size()];
				for (int i = 0; i < listAdapters.size(); i++) {
					// Integer.valueOf throws NumberFormatException if an adapter's value is not a
					// decimal integer.
					valueIds[i] = Integer.valueOf(listAdapters.get(i).value);
				}
				for (int i = 0; i < valueIds.length; i++) {
					buffer.append(valueIds[i] + ":");
				}
				_attribute_Connnect = buffer.toString().substring(0,
						buffer.toString().length() - 1);
			}
		}
		return _attribute_Connnect;
	}

	private View foot_View;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_Confirm:
			// 1 adds to the cart, 2 buys now; any other value, including the default 0 when
			// setPressState was never called, makes confirm do nothing.
			switch (press_State) {
			case 1:
				if (UrlAddr.loginState()) {
					RequestAddToShoppingCar bean = new RequestAddToShoppingCar();
					// Count is the field's text as typed, sent without parsing.
					bean.Count = et_Number.getText().toString();
					bean.GoodsID = goodsBaseBean.data.ID;
					bean.MemberID = TApplication.getInstance().loginbean().ID;
					// SaleProp here is the user's current selection, not the first-value default
					// used at creation.
					bean.SaleProp = spliceString(false);
					// Uses getData rather than getDataNoDialog; AddToShoppingCartResponseListener
					// is the only listener here that calls TApplication.dissmissProgressDialog.
					TApplication.getInstance()
							.getData(
									activity,
									UrlAddr.requestUrl(
											UrlAddr.ADD_TO_SHOPPING_CAR_, bean),
									new AddToShoppingCartResponseListener());
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
				break;
			case 2:
				// Buy now first checks that the member has an address;
				// GetAddressListResponseListener decides where to go next.
				if (UrlAddr.loginState()) {
					RequestAddressListBean bean = new RequestAddressListBean(
							TApplication.getInstance().loginbean().ID);
					TApplication.getInstance().getDataNoDialog(
							activity,
							UrlAddr.requestUrl(UrlAddr.GET_ADDRESS_LIST_,
									bean), new GetAddressListResponseListener());
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
				break;
			}
			break;
		case R.id.image_Dismiss:
			dismiss();
			ToastUtil.showToast(spliceString(false));
			break;
		case R.id.tv_Reduce_Number:
			// A count of 1, or an empty field read as 1, stops the decrease. "0" would still step
			// down below 0.
			if (count() != 1) {
				number = count() - 1;
				et_Number.setText("" + number);
			}
			break;
		case R.id.tv_Add_Number:
			// With stock 3 and the field at 3, 3 + 1 > 3 shows the toast and keeps 3; at 2 it
			// becomes 3. Before any stock reply stock is 0, so every increase is refused.
			if (count() + 1 > stock) {
				ToastUtil.showToast("库存不足。");
			} else {
				number = count() + 1;
				et_Number.setText("" + number);
			}
			break;
		}
	}

	/** The count in the field; an empty field counts as 1, the field's first value. */
	private int count() {
		// Integer.parseInt throws on text that is not a whole number, so each caller depends on
		// the field holding digits.
		return et_Number.getText().length() == 0 ? 1 : Integer.parseInt(et_Number.getText().toString());
	}

	/**
	 * Every reply shows the server's msg. Status 0 closes the dialog and sends what=1 to
	 * handler_ShoppingCar, 10004 opens login, and 114 only closes.
	 */
	class AddToShoppingCartResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			TApplication.dissmissProgressDialog();
			ResponseBase bean = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(bean.msg);
			if (bean.status == 0) {
				dismiss();
				handler_ShoppingCar.sendEmptyMessage(1);
			} else if (bean.status == 10004) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else if (bean.status == 114) {
				dismiss();
			}
		}
	}

	// 更新价格和库存
	private Handler handler_Price_Stock = new Handler() {
		// Any message, whatever its what, triggers a fresh query for the current selection. The
		// no-argument Handler binds to the Looper of the thread that builds the dialog.
		public void handleMessage(Message msg) {
			RequestUpdateGoodsDetailPriceAndStockBean bean = new RequestUpdateGoodsDetailPriceAndStockBean();
			bean.GoodsID = goodsBaseBean.data.ID;
			bean.SaleProp = spliceString(false);
			TApplication.getInstance().getDataNoDialog(
					activity,
					UrlAddr.requestUrl(UrlAddr.UPDATE_GOODSDETAIL_PRICE_AND_STOCK_,
							bean), new UpdatePriceAndStockResponseListener());
		}
	};

	class UpdatePriceAndStockResponseListener implements
			Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// data is itself a JSON string, parsed a second time into the price-and-stock bean.
			ResponseBase bean = JSON.parseObject(response, ResponseBase.class);
			ResponseUpdateGoodsDetailPriceAndStockBean stockBean = JSON
					.parseObject(bean.data,
							ResponseUpdateGoodsDetailPriceAndStockBean.class);
			// A refusal (the goods gone off sale, say) has no data: its message is shown and the
			// price and stock stay as they were.
			if (stockBean == null) {
				ToastUtil.showToast(bean.msg);
				return;
			}
			tv_SalePrice.setText("￥" + stockBean.Price);
			// Buy now prices the order with the chosen variant's price, not the goods' base price.
			goodsBaseBean.data.SalePrice = stockBean.Price;
			tv_Stock.setText("库存" + stockBean.Stock + "件");
			// Stock arrives as text; non-numeric text would throw here.
			stock = Integer.parseInt(stockBean.Stock);
			// Zero stock greys out and disables confirm. Padding is set again after each
			// setBackground because a new background drawable can replace the view's padding with
			// its own.
			if (stock == 0) {
				tv_Confirm.setBackground(activity.getResources().getDrawable(
						R.drawable.gray_solid_bg_shape));
				tv_Confirm.setEnabled(false);

				tv_Confirm.setPadding(ScreenUtils.dip2px(activity, 10),
						ScreenUtils.dip2px(activity, 10),
						ScreenUtils.dip2px(activity, 10),
						ScreenUtils.dip2px(activity, 10));
			} else {
				tv_Confirm.setBackground(activity.getResources().getDrawable(
						R.drawable.red_solid_bg_shape));
				tv_Confirm.setEnabled(true);

				tv_Confirm.setPadding(ScreenUtils.dip2px(activity, 10),
						ScreenUtils.dip2px(activity, 10),
						ScreenUtils.dip2px(activity, 10),
						ScreenUtils.dip2px(activity, 10));

				// Clamps the quantity to stock, so a field at 5 with stock 3 becomes 3; number is
				// not updated, but the buttons read count(), not number.
				if (count() > stock) {
					et_Number.setText("" + stock);
				}
			}
		}
	}

	class GetAddressListResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			ResponseBase bean = JSON.parseObject(response, ResponseBase.class);
			// On status 0, an empty address list opens AddressListActivity in add mode and closes
			// the dialog; a non-empty list goes on to order confirmation.
			if (bean.status == 0) {
				List<ResponseAddressListBean> list = JSON.parseArray(bean.data,
						ResponseAddressListBean.class);
				if (list.size() == 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 1);// 1代表添加地址
					Intent intent = new Intent(activity,
							AddressListActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					dismiss();
				} else {
					// Order confirmation reads its goods from a static field, so the goods data,
					// now holding the variant price, gets the chosen count and selection string
					// before the activity starts.
					ConfirmGWSCGoodsOrderActivity.goodsOrderLIst_Direct = goodsBaseBean.data;
					ConfirmGWSCGoodsOrderActivity.goodsOrderLIst_Direct.count = count();
					ConfirmGWSCGoodsOrderActivity.goodsOrderLIst_Direct.salaProAppend = spliceString(false);
					activity.startActivity(new Intent(activity,
							ConfirmGWSCGoodsOrderActivity.class));
					dismiss();
				}
			} else if (bean.status == 10004) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		}
	}

}
