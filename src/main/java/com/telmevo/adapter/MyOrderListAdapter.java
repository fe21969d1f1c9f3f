/*
 * Shows a user's orders as rows in a list and turns taps on each row's buttons into order actions.
 * The host activity supplies pages of order beans through setDataDown, which replaces the list,
 * and setDataUp, which appends to it. getView inflates or recycles a row, then uses the order's
 * service flag, pay status and order status to decide which action buttons are visible. One
 * Viewhold per row listens for every tap and uses its current position to pick the order. Delete
 * and confirm-receipt requests report back through listeners that signal the activity's handler,
 * and a share tap fetches configuration before opening the share dialog.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.order.PaymentActivity;
import com.telmevo.activity.order.ServiceIntegerHavingActivity;
import com.telmevo.activity.person.MyOrderGoodsDetailActivity;
import com.telmevo.activity.person.MyOrderServiceDetailActivity;
import com.telmevo.activity.person.OrderCommentActivity;
import com.telmevo.activity.person.OrderTuiKuanDetailActivity;
import com.telmevo.request.bean.RequestDeleteOrderBean;
import com.telmevo.request.bean.RequestGetconfigration;
import com.telmevo.request.bean.RequestOrderConfirmShouHuoBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetMyOrderListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.OrderCancelDialog;
import com.telmevo.widget.OrderShareDialog;
import com.telmevo.widget.OrderTuiKuanDialog;
import com.telmevo.widget.ZDYDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单页面订单项适配器
 */
public class MyOrderListAdapter extends BaseAdapter{
	
	/**
	 * Starts as an empty list, so getCount is 0 and no rows are drawn until the host passes data
	 * in.
	 */
	private List<ResponseGetMyOrderListBean> myOrderListBeans = new ArrayList<ResponseGetMyOrderListBean>();
	private Activity activity;
	/**
	 * Host activity's handler. The response listeners send it what=1 after a successful delete or
	 * receipt confirmation, and the cancel and refund dialogs are also given it.
	 */
	private Handler handler_Refresh;
	/**
	 * Order of the row most recently bound in getView. It is overwritten on every call, so it
	 * describes only the last row drawn, not any one row.
	 */
	ResponseGetMyOrderListBean bean;

	/**
	 * Both arguments are kept for the adapter's lifetime. The activity inflates rows, reads
	 * resources, shows dialogs and starts screens, and the handler is passed on to the dialogs and
	 * listeners.
	 */
	public MyOrderListAdapter(Activity activity,
			Handler handler_Refresh) {
		this.activity = activity;
		this.handler_Refresh = handler_Refresh;
	}
	
	//下拉刷新数据
	public void setDataDown(List<ResponseGetMyOrderListBean> mListData) {
		// Keeps the caller's list object itself rather than a copy, so later setDataUp calls
		// append into that same list.
		this.myOrderListBeans = mListData;
		notifyDataSetChanged();
	}

	//加载数据上来
	public void setDataUp(List<ResponseGetMyOrderListBean> mListData) {
		// Appends the next page after the rows already held and redraws. A call before any
		// setDataDown appends to the initial empty list.
		this.myOrderListBeans.addAll(mListData);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return myOrderListBeans.size();
	}

	@Override
	public ResponseGetMyOrderListBean getItem(int position) {
		return myOrderListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable across a setDataDown that
		// reorders or replaces orders.
		return position;
	}
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup parent) {
		notifyDataSetChanged();
		Viewhold viewhold=null;
		// Rows are recycled. A new row view gets its child views looked up once and its Viewhold
		// attached as tag and as click listener. A recycled view reuses both, so each bind only
		// has to update contents and visibility.
		if(view==null){
			viewhold=new Viewhold();
			view=LayoutInflater.from(activity).inflate(R.layout.item_my_order_list_, null);
			viewhold.li_To_Detail = (LinearLayout)view.findViewById(R.id.li_To_Detail);
			viewhold.tv_ShopName = (TextView)view.findViewById(R.id.tv_ShopName);
			viewhold.tv_Order_State = (TextView)view.findViewById(R.id.tv_Order_State);
			viewhold.tv_Order_OrderNo = (TextView)view.findViewById(R.id.tv_Order_OrderNo);
			viewhold.tv_Order_Time = (TextView)view.findViewById(R.id.tv_Order_Time);
			viewhold.tv_Order_Address  = (TextView)view.findViewById(R.id.tv_Order_Address);
			viewhold.tv_Order_PayState = (TextView)view.findViewById(R.id.tv_Order_PayState);
			viewhold.tv_Order_Total_Price = (TextView)view.findViewById(R.id.tv_Order_Total_Price);
			viewhold.tv_Order_Cancle = (TextView)view.findViewById(R.id.tv_Order_Cancle);
			viewhold.tv_Order_Delete = (TextView)view.findViewById(R.id.tv_Order_Delete);
			viewhold.tv_Order_TuiKuan = (TextView)view.findViewById(R.id.tv_Order_TuiKuan);
			viewhold.tv_Order_TuiKuanIng = (TextView)view.findViewById(R.id.tv_Order_TuiKuanIng);
			viewhold.tv_Order_Comment = (TextView)view.findViewById(R.id.tv_Order_Comment);
			viewhold.tv_Order_ToPay = (TextView)view.findViewById(R.id.tv_Order_ToPay);
			viewhold.tv_Order_Confirm_ShouHuo = (TextView)view.findViewById(R.id.tv_Order_Confirm_ShouHuo);
			viewhold.tv_Time_Word=(TextView)view.findViewById(R.id.tv_Time_Word);
			viewhold.tv_Address_Word=(TextView)view.findViewById(R.id.tv_Address_Word);
			viewhold.tv_Order_dikou = (TextView) view.findViewById(R.id.tv_Order_dikou);
			
			viewhold.tv_Order_dikou.setOnClickListener(viewhold);
			viewhold.tv_Order_State.setOnClickListener(viewhold);
			viewhold.li_To_Detail.setOnClickListener(viewhold);
			viewhold.tv_Order_Cancle.setOnClickListener(viewhold);
			viewhold.tv_Order_Delete.setOnClickListener(viewhold);
			viewhold.tv_Order_TuiKuan.setOnClickListener(viewhold);
			viewhold.tv_Order_TuiKuanIng.setOnClickListener(viewhold);
			viewhold.tv_Order_Comment.setOnClickListener(viewhold);
			viewhold.tv_Order_ToPay.setOnClickListener(viewhold);
			viewhold.tv_Order_Confirm_ShouHuo.setOnClickListener(viewhold);
			view.setTag(viewhold);
		}else{
			viewhold=(Viewhold) view.getTag();
		}
		// The holder stays attached to a view that may now show a different order, so the position
		// must be refreshed on every bind for clicks to act on the order now shown.
		viewhold.position=position;
		bean = myOrderListBeans.get(position);
		// IsService must be a decimal integer string or Integer.valueOf throws. 0 labels the row
		// as a mall order in red and 1 as a service order in blue. Any other value leaves whatever
		// label the recycled view last had.
		switch (Integer.valueOf(bean.IsService)) {
		case 0://优品商城
			viewhold.tv_ShopName.setText("优品商城");
			viewhold.tv_ShopName.setTextColor(activity.getResources().getColor(R.color.red1));
			break;
		case 1://服务订单
			viewhold.tv_ShopName.setText("服务订单");
			viewhold.tv_ShopName.setTextColor(activity.getResources().getColor(R.color.blue1));
			break;
		default:
			break;
		}
		// PayStatus picks the branch: 1 unpaid, 2 paid, 3 refund in progress, 4 and 5 refunded.
		// Within 1 and 2, OrderStatus chooses which actions show. Because views are recycled, any
		// view a branch does not set keeps the visibility and text from the row it last showed.
		switch (Integer.valueOf(bean.PayStatus)) {
		case 1://未付款
			viewhold.tv_Order_PayState.setText("待付款");
			switch (Integer.valueOf(bean.OrderStatus)) {
			// Unpaid and newly placed: only cancel and pay are offered.
			case 10:
				viewhold.tv_Order_dikou.setVisibility(View.GONE);
				viewhold.tv_Order_State.setVisibility(View.GONE);
				viewhold.tv_Order_Cancle.setVisibility(View.VISIBLE);
				viewhold.tv_Order_Delete.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_Comment.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.VISIBLE);
				viewhold.tv_Order_ToPay.setTextColor(activity.getResources().getColor(R.color.red));
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
				break;
			case 40://待分享评价
				// Unpaid at status 40: the points-deduction entry and the pay button both show.
				viewhold.tv_Order_dikou.setVisibility(View.VISIBLE);
				viewhold.tv_Order_State.setVisibility(View.GONE);
				viewhold.tv_Order_Cancle.setVisibility(View.GONE);
				viewhold.tv_Order_Delete.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_Comment.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.VISIBLE);
				viewhold.tv_Order_ToPay.setTextColor(activity.getResources().getColor(R.color.red));
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
				break;
			case 60://订单已关闭
				viewhold.tv_Order_State.setVisibility(View.GONE);
				viewhold.tv_Order_dikou.setVisibility(View.GONE);
				viewhold.tv_Order_Cancle.setVisibility(View.GONE);
				// A closed unpaid order can only be deleted.
				viewhold.tv_Order_Delete.setVisibility(View.VISIBLE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_Comment.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.GONE);
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		case 2://已付款
			viewhold.tv_Order_PayState.setText("已付款");
			switch (Integer.valueOf(bean.OrderStatus)) {
			case 20://订单受理中
				viewhold.tv_Order_dikou.setVisibility(View.GONE);
				// Paid and being processed: the status label reads "订单受理中" and a refund can be
				// requested.
				viewhold.tv_Order_State.setVisibility(View.VISIBLE);
				viewhold.tv_Order_State.setText("订单受理中");
				viewhold.tv_Order_Cancle.setVisibility(View.GONE);
				viewhold.tv_Order_Delete.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.VISIBLE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.GONE);
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
				// Reads the first entry of MallOrderDetail, so a paid order needs at least one
				// detail item or get(0) throws.
				if (myOrderListBeans.get(position).MallOrderDetail.get(0).IsComment) {// 已经评论过了
					viewhold.tv_Order_Comment.setVisibility(View.GONE);
				} else {
					viewhold.tv_Order_Comment.setVisibility(View.GONE);
				}
				break;
			case 30://已发货
				viewhold.tv_Order_dikou.setVisibility(View.GONE);
				viewhold.tv_Order_State.setVisibility(View.GONE);
				viewhold.tv_Order_Cancle.setVisibility(View.GONE);
				viewhold.tv_Order_Delete.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_Comment.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.GONE);
				// As on the order detail, receipt is confirmed once the goods are on their way.
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility("2".equals(bean.LogisticsStatus) ? View.VISIBLE : View.GONE);
				break;
			case 40://待分享评价
				viewhold.tv_Order_dikou.setVisibility(View.GONE);
				// For a paid order at status 40, the status label becomes the share entry "分享获积分".
				// onClick acts on this label only for exactly this PayStatus and OrderStatus pair.
				viewhold.tv_Order_State.setVisibility(View.VISIBLE);
				viewhold.tv_Order_State.setText("分享获积分");
				viewhold.tv_Order_Cancle.setVisibility(View.GONE);
				viewhold.tv_Order_Delete.setVisibility(View.VISIBLE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setTextColor(activity.getResources().getColor(R.color.red));
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
				if (myOrderListBeans.get(position).MallOrderDetail.get(0).IsComment) {// 已经评论过了
					viewhold.tv_Order_Comment.setVisibility(View.GONE);
				} else {
					//显示到下面的“评论”
					viewhold.tv_Order_Comment.setVisibility(View.VISIBLE);
				}
				break;
			case 70://已完成
				viewhold.tv_Order_dikou.setVisibility(View.GONE);
				viewhold.tv_Order_State.setVisibility(View.GONE);
				viewhold.tv_Order_Cancle.setVisibility(View.GONE);
				viewhold.tv_Order_Delete.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
				viewhold.tv_Order_TuiKuanIng.setVisibility(View.GONE);
				viewhold.tv_Order_ToPay.setVisibility(View.GONE);
				viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
				if (myOrderListBeans.get(position).MallOrderDetail.get(0).IsComment) {// 已经评论过了
					viewhold.tv_Order_Comment.setVisibility(View.GONE);
				} else {
					//显示到下面的“评论”
					viewhold.tv_Order_Comment.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			break;
		case 3://退款中
			// A refund in progress shows the "退款处理中" entry, which opens refund details. No other
			// action is offered.
			viewhold.tv_Order_dikou.setVisibility(View.GONE);
			viewhold.tv_Order_State.setText("退款中");
			viewhold.tv_Order_State.setVisibility(View.VISIBLE);
			viewhold.tv_Order_PayState.setText("退款中");
			viewhold.tv_Order_PayState.setVisibility(View.VISIBLE);
			viewhold.tv_Order_Cancle.setVisibility(View.GONE);
			viewhold.tv_Order_Delete.setVisibility(View.GONE);
			viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
			viewhold.tv_Order_TuiKuanIng.setVisibility(View.VISIBLE);
			viewhold.tv_Order_Comment.setVisibility(View.GONE);
			viewhold.tv_Order_ToPay.setVisibility(View.GONE);
			viewhold.tv_Order_TuiKuanIng.setText("退款处理中");
			viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
			break;
		case 4:
			viewhold.tv_Order_dikou.setVisibility(View.GONE);
			viewhold.tv_Order_PayState.setText("已退款");
			viewhold.tv_Order_State.setVisibility(View.VISIBLE);
			viewhold.tv_Order_State.setText("退款处理中");
			viewhold.tv_Order_Cancle.setVisibility(View.GONE);
			viewhold.tv_Order_Delete.setVisibility(View.VISIBLE);
			viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
			// Refunded orders can be deleted, and their refund details stay reachable through the
			// same entry.
			viewhold.tv_Order_TuiKuanIng.setVisibility(View.VISIBLE);
			viewhold.tv_Order_Comment.setVisibility(View.GONE);
			viewhold.tv_Order_ToPay.setVisibility(View.GONE);
			viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
			break;
			
		case 5:// 退款成功
			viewhold.tv_Order_dikou.setVisibility(View.GONE);
			viewhold.tv_Order_PayState.setText("已退款");
			viewhold.tv_Order_State.setVisibility(View.VISIBLE);
			viewhold.tv_Order_State.setText("退款成功");
			viewhold.tv_Order_Cancle.setVisibility(View.GONE);
			viewhold.tv_Order_Delete.setVisibility(View.VISIBLE);
			viewhold.tv_Order_TuiKuan.setVisibility(View.GONE);
			viewhold.tv_Order_TuiKuanIng.setVisibility(View.VISIBLE);
			viewhold.tv_Order_Comment.setVisibility(View.GONE);
			viewhold.tv_Order_ToPay.setVisibility(View.GONE);
			viewhold.tv_Order_Confirm_ShouHuo.setVisibility(View.GONE);
			viewhold.tv_Order_TuiKuanIng.setText("退款成功");
			break;
		default:
			break;
		}
		// Service orders show the booked date and time joined by a space. Mall orders show the
		// order time instead.
		viewhold.tv_Order_OrderNo.setText(bean.OrderNo);
		if(Integer.parseInt(bean.IsService)==1){
			viewhold.tv_Order_Time.setText(bean.ServiceDate+" "+bean.Time);
		}else{
			viewhold.tv_Order_Time.setText(bean.OrderTime);
		}
		viewhold.tv_Order_Address.setText(bean.DeliverAddress);
		//实付款=	totalmoney-积分
				float TotalMoney=Float.parseFloat(bean.TotalMoney);
				float ScoreMoney=Float.parseFloat(bean.ScoreMoney);
				float money=TotalMoney-ScoreMoney;
			// The displayed amount uses float subtraction, so "50.00" minus "10.00" shows as
			// "实付款：￥40.0". It is not formatted to two decimals, and either string must parse as a
			// number or parseFloat throws.
			viewhold.tv_Order_Total_Price.setText("实付款："+"￥"+money);
			// Labels follow the same IsService split. Any value other than 0 or 1 keeps the labels
			// from the recycled view.
			if(Integer.parseInt(bean.IsService)==1){
				viewhold.tv_Time_Word.setText("预约时间：");
				viewhold.tv_Address_Word.setText("预约地点：");
			}else if(Integer.parseInt(bean.IsService)==0){
				viewhold.tv_Time_Word.setText("下单时间：");
				viewhold.tv_Address_Word.setText("送至地点：");
			}
		return view;
	}
	/**
	 * One instance per row view. It holds that row's child views and handles clicks for all of
	 * them, switching on the tapped view's id. position selects the order in the adapter's list
	 * when the tap happens.
	 */
	public final class Viewhold implements View.OnClickListener{
		public LinearLayout li_To_Detail;
		public TextView tv_ShopName,tv_Order_OrderNo,tv_Order_State,tv_Order_Time,tv_Order_Address,tv_Order_PayState;
		public TextView tv_Order_Total_Price;
		public TextView tv_Order_Cancle,tv_Order_Delete,tv_Order_TuiKuan,tv_Order_TuiKuanIng,tv_Order_Comment,tv_Order_ToPay,tv_Order_Confirm_ShouHuo;
		public TextView tv_Time_Word;
		public TextView tv_Address_Word;
		public int position;
		public TextView tv_Order_dikou;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_Order_State:
				// Only a paid order at status 40 starts sharing. Taps on the status label in any
				// other state do nothing.
				if (myOrderListBeans.get(position).PayStatus.equals("2")
						&& myOrderListBeans.get(position).OrderStatus.equals("40")) {
					//跳转至分享界面
					content = "【"+myOrderListBeans.get(position).MallOrderDetail.get(0).SaleProp+"】";
					// If the network check or the login check fails, the tap is ignored without
					// any message.
					if (TApplication.getInstance().checkNetwork()&&UrlAddr.loginState()) {
						RequestGetconfigration requestGetconfigration = new RequestGetconfigration();
						// The configuration code is chosen by order type: "112" for service and
						// "113" for mall. For any other IsService value, CodeID is left unset.
						if(Integer.parseInt(myOrderListBeans.get(position).IsService)==1){//服务
							requestGetconfigration.CodeID = "112";
						}else if(Integer.parseInt(myOrderListBeans.get(position).IsService)==0){//商城
							requestGetconfigration.CodeID = "113";
						}
						// The first detail's ID and the share text are captured now, so overlapping
						// requests each share their own order.
						TApplication.getInstance().getDataNoDialog(activity, UrlAddr.requestUrl(UrlAddr.CONFIGURATION_INFORMATION, requestGetconfigration), 
								new GetConfigrationResponseListener(myOrderListBeans.get(position).MallOrderDetail.get(0).ID, content));
					}
				}
				break;
			case R.id.tv_Order_Comment://评论
				Bundle bundle_ToComment = new Bundle();
				// The comment screen receives the order type, the first detail item's ID as the
				// order id, and that item's GoodsID as the target.
				bundle_ToComment.putString("extral_IsService", myOrderListBeans.get(position).IsService);
				bundle_ToComment.putString("extral_OrderID", myOrderListBeans.get(position).MallOrderDetail.get(0).ID);
				bundle_ToComment.putString("extral_TargetID", myOrderListBeans.get(position).MallOrderDetail.get(0).GoodsID);
				Intent intent_ToComment = new Intent(activity, OrderCommentActivity.class);
				intent_ToComment.putExtras(bundle_ToComment);
				activity.startActivity(intent_ToComment);
				break;
			case R.id.li_To_Detail://查看详情
				// Only IsService "0" opens the goods detail, and it also receives the order
				// status. Every other value opens the service detail. Both use request code 0, so
				// results come back to the host activity's onActivityResult.
				if(myOrderListBeans.get(position).IsService.equals("0")){
					//商城订单详情
					Bundle bundle_OrderGoods_Detail = new Bundle();
					bundle_OrderGoods_Detail.putString("extra_Order_No", myOrderListBeans.get(position).OrderNo);
					bundle_OrderGoods_Detail.putString("extra_Order_States", myOrderListBeans.get(position).OrderStatus);
					Intent intent_OrderGoods_Detail = new Intent(activity, MyOrderGoodsDetailActivity.class);
					intent_OrderGoods_Detail.putExtras(bundle_OrderGoods_Detail);
					activity.startActivityForResult(intent_OrderGoods_Detail,0);
				}else{
					Bundle bundle_OrderService_Detail = new Bundle();
					bundle_OrderService_Detail.putString("extra_Order_No", myOrderListBeans.get(position).OrderNo);
					Intent intent_OrderService_Detail = new Intent(activity, MyOrderServiceDetailActivity.class);
					intent_OrderService_Detail.putExtras(bundle_OrderService_Detail);
					activity.startActivityForResult(intent_OrderService_Detail,0);
				}
				break;
			case R.id.tv_Order_ToPay://前往付款
				// The price sent to payment is TotalMoney minus ScoreMoney, taken exactly in decimal.
				// For example, 50.00 minus 0.00 gives "50.00".
				String price=myOrderListBeans.get(position).TotalMoney;
				String scoreMoney=myOrderListBeans.get(position).ScoreMoney;
				// BigDecimal keeps the strings' scale, so "50.00" minus "10.00" becomes "40.00". A
				// string that is not a valid decimal throws NumberFormatException.
				BigDecimal allprice = new BigDecimal(price);
				BigDecimal score = new BigDecimal(scoreMoney);
				BigDecimal payMoney=allprice.subtract(score);
				String payPrice=String.valueOf(payMoney);
				Bundle bundle_ToPay = new Bundle();
				bundle_ToPay.putString("orderNumber", myOrderListBeans.get(position).OrderNo);
				bundle_ToPay.putString("orderPrice", payPrice);
				bundle_ToPay.putBoolean("isService", myOrderListBeans.get(position).IsService.equals("1"));
				// Status 40 sends payLimit "0", and status 10 passes the order's own PayLimit. Any
				// other status sends no payLimit key at all.
				if(myOrderListBeans.get(position).OrderStatus.equals("40")){//待分享的时候支付
					bundle_ToPay.putString("payLimit", "0");
				}else if(myOrderListBeans.get(position).OrderStatus.equals("10")){
					bundle_ToPay.putString("payLimit", myOrderListBeans.get(position).PayLimit);
				}
				bundle_ToPay.putString("list_status", "0");
				Intent intent_ToPay = new Intent(activity, PaymentActivity.class);
				intent_ToPay.putExtras(bundle_ToPay);
				activity.startActivity(intent_ToPay);
				break;
			case R.id.tv_Order_Cancle://取消订单
				// Cancelling is delegated to the dialog, which receives the whole order bean and
				// the refresh handler.
				new OrderCancelDialog(activity,
						myOrderListBeans.get(position),
						handler_Refresh).show();
				break;
			case R.id.tv_Order_Delete://删除订单
				// Asks for confirmation first. Only the positive button sends the delete request
				// keyed by order number, and its reply is handled by OrderCancelResponseListener.
				ZDYDialog.Builder builder_Order_Delete = new ZDYDialog.Builder(
						activity);
				builder_Order_Delete
						.setMessage("确认删除订单吗？");
				builder_Order_Delete.setTitle("提示");
				builder_Order_Delete.setPositiveButton(
						activity.getResources().getString(
								R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								TApplication.getInstance()
										.getDataNoDialog(
												activity,
												UrlAddr.requestUrl(UrlAddr.ORDER_DELETE_, new RequestDeleteOrderBean(myOrderListBeans.get(position).OrderNo)),
												new OrderCancelResponseListener());
								dialog.dismiss();
							}
						});
				builder_Order_Delete.setNegativeButton(
						activity.getResources().getString(
								R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder_Order_Delete.create().show();
				break;
			case R.id.tv_Order_TuiKuan://退款
				// The refund dialog takes the order and the refresh handler, like the cancel
				// dialog.
				new OrderTuiKuanDialog(activity,myOrderListBeans.get(position),handler_Refresh).show();
				break;
			case R.id.tv_Order_TuiKuanIng:
				Bundle bundle_TuiKuanIng = new Bundle();
				// The refund detail screen is opened by order number only.
				bundle_TuiKuanIng.putString("extras_OrderNo", myOrderListBeans.get(position).OrderNo);
				Intent intent_TuiKuanIng = new Intent(activity, OrderTuiKuanDetailActivity.class);
				intent_TuiKuanIng.putExtras(bundle_TuiKuanIng);
				activity.startActivity(intent_TuiKuanIng);
				break;
			case R.id.tv_Order_dikou://抵扣服务积分界面
				Bundle bundle_dikou = new Bundle();
				// Unlike the pay path, the difference here uses float, so "50.00" and "10.00" give
				// newmoney "40.0". orderPrice carries the unmodified TotalMoney string.
				float price2=Float.parseFloat(myOrderListBeans.get(position).TotalMoney);
				float score2=Float.parseFloat(myOrderListBeans.get(position).ScoreMoney);
				float payMoney2=price2-score2;
				String newmoney=String.valueOf(payMoney2);
				bundle_dikou.putString("newmoney", newmoney);
				bundle_dikou.putString("orderNumber", myOrderListBeans.get(position).OrderNo);
				bundle_dikou.putString("orderPrice", myOrderListBeans.get(position).TotalMoney);
				Intent intent_dikou = new Intent(activity, ServiceIntegerHavingActivity.class);
				intent_dikou.putExtras(bundle_dikou);
				activity.startActivity(intent_dikou);
				break;
			case R.id.tv_Order_Confirm_ShouHuo:
				// Same confirm-then-request pattern as delete, but it sends the receipt
				// confirmation and its reply is handled by OrderConfirmResponseListener.
				ZDYDialog.Builder builder_Order_Confirm_ShouHUo = new ZDYDialog.Builder(
						activity);
				builder_Order_Confirm_ShouHUo.setMessage("确认收货吗？");
				builder_Order_Confirm_ShouHUo.setTitle("提示");
				builder_Order_Confirm_ShouHUo.setPositiveButton(
						activity.getResources().getString(
								R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								TApplication.getInstance()
										.getDataNoDialog(
												activity,
												UrlAddr.requestUrl(UrlAddr.ORDER_CONFIRM_SHOUHUO_,new RequestOrderConfirmShouHuoBean(myOrderListBeans.get(position).OrderNo)),
												new OrderConfirmResponseListener());
								dialog.dismiss();
							}
						});
				builder_Order_Confirm_ShouHUo.setNegativeButton(
						activity.getResources().getString(
								R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder_Order_Confirm_ShouHUo.create().show();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Handles the delete reply by parsing it into ResponseBase and always toasting its msg. Only
	 * status 0 makes the host refresh through what=1.
	 */
	class OrderCancelResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			if(responseBase.status==0){
				handler_Refresh.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Handles the receipt-confirmation reply in the same way: it toasts msg and sends what=1 to
	 * the handler only when status is 0.
	 */
	class OrderConfirmResponseListener implements Response.Listener<String>{
		@Override
		public void onResponse(String response) {
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			if(responseBase.status==0){
				handler_Refresh.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Holds the share text most recently built in onClick. Each GetConfigrationResponseListener
	 * keeps its own copy, so a later tap changing this field does not affect a pending request.
	 */
	String content ;
	class GetConfigrationResponseListener implements Response.Listener<String>{
		
		private String order_Id;
		private String content;
	
		public GetConfigrationResponseListener(String order_Id, String content){
			this.order_Id = order_Id;
			this.content = content;
		}
		
		@Override
		public void onResponse(String response) {
			// Dismisses the progress dialog before parsing. The share dialog then opens with the
			// configuration data from the reply, whatever its status, together with the order id
			// and text captured at tap time.
			TApplication.dissmissProgressDialog();
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			//分享
			new OrderShareDialog(activity, responseBase.data , order_Id,content).show();
		}
	}
}
