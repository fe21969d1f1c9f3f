/*
 * Exercises the member's orders under Robolectric. ordersTab logs in and opens the orders tab,
 * whose ViewPager holds one list per state, indexed TO_PAY to ALL. list taps the matching title
 * and takes the list view out of that page's fragment. Loading is asynchronous, so orderNos, row
 * and text wait on adapter or view contents before a test acts on rows, dialogs or detail screens.
 * The tests then check the server's orders, refunds, comments and goods tables. drag feeds touch
 * events that pull the list down to refresh or push it up to load more.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.person.MyCommentListActivity;
import com.telmevo.activity.person.MyOrderGoodsDetailActivity;
import com.telmevo.activity.person.MyOrderServiceDetailActivity;
import com.telmevo.activity.person.OrderCommentActivity;
import com.telmevo.activity.person.OrderDeliveryDetailActivity;
import com.telmevo.activity.person.OrderTuiKuanDetailActivity;
import com.telmevo.adapter.MyOrderListAdapter;
import com.telmevo.tool.UrlAddr;
import com.telmevo.widget.OrderCancelDialog;
import com.telmevo.widget.OrderShareDialog;
import com.telmevo.widget.OrderTuiKuanDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order jobs: lists, details, cancel, delete, receipt, refund, logistics, comment, share. */
public class OrderJobsTest extends AppTestSupport {

	/**
	 * These indices select both the title in list's titles array and the pager page, so their
	 * order must match both.
	 */
	static final int TO_PAY = 0, PAID = 1, DONE = 2, CLOSED = 3, ALL = 4;

	/** The main screen's orders tab, logged in. */
	static MainFragmentActivity ordersTab() {
		logIn();
		chooseCity();
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		main.findViewById(R.id.btn_Main_Order).performClick();
		// Idling lets the orders fragment and its pager attach before any title is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The list of a tab, opened as the tab title does. */
	static ListView list(FragmentActivity host, int tab) {
		int[] titles = { R.id.order_Pay_No, R.id.order_Pay_yes, R.id.order_Finish, R.id.order_QuXiao, R.id.order_All_ };
		host.findViewById(titles[tab]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) host.findViewById(R.id.myOrder_viewpager);
		// Relies on the adapter returning, for the tab, a fragment that already has a view; the
		// idle above gives the tapped page time to create it.
		return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.lv_Order_List_);
	}

	private static MyOrderListAdapter rows(ListView list) {
		// These lists always wrap their adapter with header and footer rows, so the cast is to
		// HeaderViewListAdapter.
		return (MyOrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Waits for the list to hold that many orders and returns their numbers. */
	private static List<String> orderNos(ListView list, int count) {
		// The count must match exactly: if more rows than expected arrive, the wait never
		// succeeds.
		waitFor(count + " orders", () -> rows(list).getCount() == count);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			out.add(rows(list).getItem(i).OrderNo);
		}
		return out;
	}

	/** The row of an order as the list draws it (waits for it to be listed). */
	static View row(ListView list, String orderNo) {
		// A one-element array lets the lambda record the position. It stays -1 until the order is
		// listed, and the last matching position wins.
		int[] at = { -1 };
		waitFor("order " + orderNo + " in the list", () -> {
			for (int i = 0; i < rows(list).getCount(); i++) {
				if (orderNo.equals(rows(list).getItem(i).OrderNo)) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		// Draws a fresh row with no convertView at the found position.
		return rows(list).getView(at[0], null, list);
	}

	/** The state label and buttons a row shows. */
	private static String buttons(View row) {
		// The state label's parent holds the label and the buttons. Newlines become spaces, so a
		// row reads, for example, "取消订单 去付款".
		return texts((View) row.findViewById(R.id.tv_Order_State).getParent()).trim().replace('\n', ' ');
	}

	private static void drag(ListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All four events share x 10 and are 10 ms apart, with a middle move halfway so the drag
		// has two steps. fromY 400 to 10 pushes up for load-more; 10 to 400 pulls down to refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	private static void text(Activity screen, int id, String text) {
		// Waits until the view shows exactly the text, which also serves as the wait's
		// description.
		waitFor(text, () -> text.equals(((TextView) screen.findViewById(id)).getText().toString()));
	}

	private JSONObject order(String orderNo) {
		// Returns the server's live row, so a put on it changes what the server returns to the
		// next request.
		return server.row("orders", "OrderNo", orderNo);
	}

	@Test
	public void ordersTabListsTheMembersOrdersOfEachStateNewestFirstTenAPage() {
		MainFragmentActivity main = ordersTab();
		ListView toPay = list(main, TO_PAY);
		assertEquals(Arrays.asList("2025030209101001", "2025030110203001", "2025021808001301"), orderNos(toPay, 3));
		// Only the counts are checked for the paid and done tabs.
		assertEquals(7, orderNos(list(main, PAID), 7).size());
		assertEquals(4, orderNos(list(main, DONE), 4).size());
		assertEquals(Arrays.asList("2025020110000801", "2025012815001701", "2025012509000901", "2025012010001801"),
				orderNos(list(main, CLOSED), 4));

		ListView all = list(main, ALL);
		// The all tab has 18 orders: the first page holds 10, and pushing up loads the other 8,
		// leaving the first 10 unchanged.
		List<String> first = orderNos(all, 10);
		drag(all, 400, 10);
		List<String> everything = orderNos(all, 18);
		assertEquals(first, everything.subList(0, 10));
		assertEquals("2025012010001801", everything.get(17));
		// back to the top, then a pull refreshes page 1, and load-more brings the rest again
		all.setSelection(0);
		// Idling applies the scroll to the top so that the pull-down from PointsJobsTest is read
		// as a refresh; a refresh followed by load-more must rebuild the same 18 in the same
		// order.
		shadowOf(Looper.getMainLooper()).idle();
		PointsJobsTest.pullDown(all);
		orderNos(all, 10);
		drag(all, 400, 10);
		assertEquals(everything, orderNos(all, 18));

		// Status 60 is what a cancel stores (see the cancel test), so after a pull-down refresh
		// the to-pay tab drops from 3 orders to 2.
		order("2025030209101001").put("OrderStatus", "60");
		toPay = list(main, TO_PAY);
		drag(toPay, 10, 400);
		assertEquals(Arrays.asList("2025030110203001", "2025021808001301"), orderNos(toPay, 2));
	}

	@Test
	public void eachRowShowsTheButtonsOfItsState() {
		ListView all = list(ordersTab(), ALL);
		orderNos(all, 10);
		drag(all, 400, 10);
		List<String> orders = orderNos(all, 18);
		// Each order's state yields its own label and button set, and an empty string means the
		// row shows none.
		assertEquals("取消订单 去付款", buttons(row(all, "2025030110203001")));
		assertEquals("积分抵扣 去付款", buttons(row(all, "2025021808001301")));
		assertEquals("删除订单", buttons(row(all, "2025012509000901")));
		assertEquals("订单受理中 申请退款", buttons(row(all, "2025022818150201")));
		assertEquals("分享获积分 删除订单 评价", buttons(row(all, "2025022014000401")));
		assertEquals("", buttons(row(all, "2025021511000501")));
		assertEquals("退款中 退款处理中", buttons(row(all, "2025021016000601")));
		assertEquals("退款处理中 删除订单", buttons(row(all, "2025020110000801")));

		// on rows that showed an unpaid goods order: receipt only where the goods are on their way,
		// and the unpaid service order keeps 积分抵扣
		View shipped = rows(all).getView(orders.indexOf("2025022509300301"), row(all, "2025030110203001"), all);
		// The rows are redrawn on top of a view already used for an unpaid order, so the adapter
		// must reset the buttons that view had shown. Only the shipped order gains the receipt
		// button.
		assertEquals("确认收货", buttons(shipped));
		assertEquals("", buttons(rows(all).getView(orders.indexOf("2025022315001201"), row(all, "2025030110203001"), all)));
		assertEquals("积分抵扣 去付款", buttons(rows(all).getView(orders.indexOf("2025021808001301"), row(all, "2025030110203001"), all)));
		shipped.findViewById(R.id.tv_Order_Confirm_ShouHuo).performClick();
		confirm();
		toast("确认收货成功");
		// A receipt confirmed from the list moves the order to status 40.
		assertEquals("40", order("2025022509300301").getString("OrderStatus"));
	}

	@Test
	public void goodsAndServiceOrderDetailsShowTheOrder() {
		MainFragmentActivity main = ordersTab();
		ListView paid = list(main, PAID);
		row(paid, "2025022509300301").findViewById(R.id.li_To_Detail).performClick();
		MyOrderGoodsDetailActivity goods = next(main, MyOrderGoodsDetailActivity.class);
		// The detail loads asynchronously, so the order number is waited for before the rest of
		// the screen is read.
		text(goods, R.id.tv_Order_No, "2025022509300301");
		assertEquals("已发货", ((TextView) goods.findViewById(R.id.tv_Order_State)).getText().toString());
		String shown = texts(goods.getWindow().getDecorView());
		assertTrue(shown, shown.contains("已付款\n") && shown.contains("￥3299.00") && shown.contains("雪域 对开门冰箱")
				&& shown.contains("共1件商品") && shown.contains("查看物流\n确认收货"));

		row(list(main, DONE), "2025021210001401").findViewById(R.id.li_To_Detail).performClick();
		MyOrderServiceDetailActivity service = next(main, MyOrderServiceDetailActivity.class);
		text(service, R.id.tv_Order_No, "2025021210001401");
		shown = texts(service.getWindow().getDecorView());
		assertTrue(shown, shown.contains("已完成") && shown.contains("孙师傅") && shown.contains("13700000003")
				&& shown.contains("支付宝") && shown.contains("￥50.00") && shown.contains("新居开荒")
				&& shown.contains("8.00元  x100"));
		service.findViewById(R.id.tv_Order_Comment).performClick();
		// The comment button passes the order's server ID "114" under the extra key
		// "extral_OrderID", spelled exactly so.
		assertEquals("114",
				next(service, OrderCommentActivity.class).getIntent().getStringExtra("extral_OrderID"));
	}

	@Test
	public void cancellingAnUnpaidOrderClosesIt() {
		MainFragmentActivity main = ordersTab();
		ListView toPay = list(main, TO_PAY);
		// Stock is read before the cancel because cancelling this order must return one unit to
		// goods 1003.
		int stock = server.row("goods", "ID", "1003").getIntValue("Stock");
		row(toPay, "2025030110203001").findViewById(R.id.tv_Order_Cancle).performClick();
		// The cancel dialog takes a reason; the list then shrinks from 3 orders to 2, and the
		// server stores status 60 and the reason.
		Dialog cancel = dialog(OrderCancelDialog.class);
		((EditText) cancel.findViewById(R.id.et_Order_Cancel_Reason)).setText("不想买了");
		cancel.findViewById(R.id.tv_Confirm).performClick();
		toast("订单已取消");
		assertEquals(Arrays.asList("2025030209101001", "2025021808001301"), orderNos(toPay, 2));
		assertEquals("60", order("2025030110203001").getString("OrderStatus"));
		assertEquals("不想买了", order("2025030110203001").getString("CancelReason"));
		assertEquals(stock + 1, server.row("goods", "ID", "1003").getIntValue("Stock"));
	}

	@Test
	public void aPaidOrderCannotBeCancelled() {
		MainFragmentActivity main = ordersTab();
		View row = row(list(main, TO_PAY), "2025030209101001");
		// The server row becomes paid after the row was drawn, so the app still offers cancel and
		// the refusal must come from the server.
		order("2025030209101001").put("PayStatus", "2");
		order("2025030209101001").put("OrderStatus", "20");
		row.findViewById(R.id.tv_Order_Cancle).performClick();
		Dialog cancel = dialog(OrderCancelDialog.class);
		cancel.findViewById(R.id.tv_Confirm).performClick();
		// An empty reason is refused in the dialog before any request is made.
		assertEquals("请输入取消订单原因", ShadowToast.getTextOfLatestToast());
		((EditText) cancel.findViewById(R.id.et_Order_Cancel_Reason)).setText("临时有事");
		cancel.findViewById(R.id.tv_Confirm).performClick();
		toast("订单已付款或已关闭，不能取消");
		assertEquals("20", order("2025030209101001").getString("OrderStatus"));
	}

	@Test
	public void deletingAClosedOrderTakesItOffTheLists() {
		MainFragmentActivity main = ordersTab();
		ListView closed = list(main, CLOSED);
		row(closed, "2025012509000901").findViewById(R.id.tv_Order_Delete).performClick();
		confirm();
		toast("订单已删除");
		assertFalse(orderNos(closed, 3).contains("2025012509000901"));
		// Delete stores status 9 and keeps the row on the server, while the closed tab drops from
		// 4 orders to 3.
		assertEquals("9", order("2025012509000901").getString("OrderStatus"));
	}

	@Test
	public void confirmingReceiptOfAShippedOrderMakesItDone() {
		MainFragmentActivity main = ordersTab();
		row(list(main, PAID), "2025022509300301").findViewById(R.id.li_To_Detail).performClick();
		MyOrderGoodsDetailActivity detail = next(main, MyOrderGoodsDetailActivity.class);
		// The action buttons depend on the loaded state, so the test waits for "已发货" before
		// tapping.
		text(detail, R.id.tv_Order_State, "已发货");
		detail.findViewById(R.id.tv_Confirm_ShouHUo).performClick();
		confirm();
		toast("确认收货成功");
		// After receipt the confirm button is hidden and delete is shown, and the server marks
		// LogisticsStatus 3.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_Confirm_ShouHUo).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_Delete_Order).getVisibility());
		assertEquals("40", order("2025022509300301").getString("OrderStatus"));
		assertEquals("3", order("2025022509300301").getString("LogisticsStatus"));
		ListView done = list(main, DONE);
		// Pulling down refetches the done tab, which grows from 4 orders to 5.
		drag(done, 10, 400);
		assertTrue(orderNos(done, 5).contains("2025022509300301"));
	}

	@Test
	public void aRefundIsRecordedAndItsDetailShowsTheSteps() {
		MainFragmentActivity main = ordersTab();
		ListView paid = list(main, PAID);
		row(paid, "2025022818150201").findViewById(R.id.tv_Order_TuiKuan).performClick();
		Dialog refund = dialog(OrderTuiKuanDialog.class);
		((EditText) refund.findViewById(R.id.et_Order_TuiKuan_Reason)).setText("拍错了");
		refund.findViewById(R.id.tv_Confirm).performClick();
		// The refund completes asynchronously, so the test waits until the row's label and button
		// read as refunding.
		waitFor("the refund in the list", () -> buttons(row(paid, "2025022818150201")).equals("退款中 退款处理中"));
		assertEquals("50", order("2025022818150201").getString("OrderStatus"));
		assertEquals("拍错了", server.row("refunds", "OrderNo", "2025022818150201").getString("Remark"));

		row(paid, "2025022818150201").findViewById(R.id.tv_Order_TuiKuanIng).performClick();
		OrderTuiKuanDetailActivity detail = next(main, OrderTuiKuanDetailActivity.class);
		text(detail, R.id.tv_All_Price, "￥：79.80");
		// The first step shows its label, a blank line and the apply time stored in the refund
		// row.
		assertEquals("提交申请\n\n" + server.row("refunds", "OrderNo", "2025022818150201").getString("ApplyTime"),
				((TextView) detail.findViewById(R.id.content_State_One)).getText().toString());
		assertEquals("商家已同意", ((TextView) detail.findViewById(R.id.content_State_Two)).getText().toString());
		assertEquals("退款成功", ((TextView) detail.findViewById(R.id.content_State_Three)).getText().toString());

		// Once the refund row is removed, the detail screen still opens but shows a toast that no
		// refund application exists.
		server.table("refunds").remove(server.row("refunds", "OrderNo", "2025022818150201"));
		row(paid, "2025022818150201").findViewById(R.id.tv_Order_TuiKuanIng).performClick();
		next(main, OrderTuiKuanDetailActivity.class);
		toast("没有该订单的退款申请");
	}

	@Test
	public void aRefundOfAShippedOrderIsRefusedWithItsMessage() {
		MainFragmentActivity main = ordersTab();
		View row = row(list(main, PAID), "2025022818150201");
		// Status 30 is set on the server after the row was drawn. The server refuses the refund,
		// PayStatus stays 2 and no refund row is created.
		order("2025022818150201").put("OrderStatus", "30");
		row.findViewById(R.id.tv_Order_TuiKuan).performClick();
		Dialog refund = dialog(OrderTuiKuanDialog.class);
		((EditText) refund.findViewById(R.id.et_Order_TuiKuan_Reason)).setText("不想要了");
		refund.findViewById(R.id.tv_Confirm).performClick();
		toast("该订单已发货或已服务，不能退款");
		assertEquals("2", order("2025022818150201").getString("PayStatus"));
		assertNull(server.row("refunds", "OrderNo", "2025022818150201"));
	}

	@Test
	public void logisticsShowsTheShippedOrdersTrackingPage() {
		MainFragmentActivity main = ordersTab();
		row(list(main, PAID), "2025022509300301").findViewById(R.id.li_To_Detail).performClick();
		MyOrderGoodsDetailActivity detail = next(main, MyOrderGoodsDetailActivity.class);
		text(detail, R.id.tv_Order_State, "已发货");
		detail.findViewById(R.id.tv_Seek_Logistics).performClick();
		OrderDeliveryDetailActivity delivery = next(detail, OrderDeliveryDetailActivity.class);
		toast("查询成功");
		WebView page = (WebView) delivery.findViewById(R.id.wb_Logistics_Detail);
		// The tracking page's address carries the carrier type and the tracking number as query
		// parameters.
		assertEquals(UrlAddr.SERVER + "logistics.html?Type=shunfeng&postid=SF1000000001", shadowOf(page).getLastLoadedUrl());
		// The page's WebViewClient loads a server link into the WebView, but the tel: link is not
		// loaded there, so page 2 remains the last loaded address.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, UrlAddr.SERVER + "logistics.html?page=2");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4005550100");
		assertEquals(UrlAddr.SERVER + "logistics.html?page=2", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aCommentOnADoneOrderIsStoredAndShowsInMyComments() {
		MainFragmentActivity main = ordersTab();
		row(list(main, DONE), "2025022014000401").findViewById(R.id.tv_Order_Comment).performClick();
		OrderCommentActivity comment = next(main, OrderCommentActivity.class);
		((RatingBar) comment.findViewById(R.id.ratingBar_My_Comment_Star)).setRating(4);
		type(comment, R.id.et_Comment_Content, "锅很轻，不粘。");
		comment.findViewById(R.id.tv_Submit_Comment).performClick();
		waitFor("the comment screen to close", comment::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		JSONObject stored = server.row("comments", "Content", "锅很轻，不粘。");
		// The four-star rating is stored as "4" with TargetID 1005, and the order moves to status
		// 70.
		assertEquals("4", stored.getString("Star"));
		assertEquals("1005", stored.getString("TargetID"));
		assertEquals("70", order("2025022014000401").getString("OrderStatus"));

		MyCommentListActivity mine = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
		// A newly built my-comments screen must list the new text once it has loaded.
		waitFor("the comment in my comments", () -> texts(mine.getWindow().getDecorView()).contains("锅很轻，不粘。"));
	}

	@Test
	public void aCommentWithoutStarsOrTextIsRefused() {
		MainFragmentActivity main = ordersTab();
		row(list(main, DONE), "2025022014000401").findViewById(R.id.tv_Order_Comment).performClick();
		OrderCommentActivity comment = next(main, OrderCommentActivity.class);
		comment.findViewById(R.id.tv_Submit_Comment).performClick();
		// The star rating is checked before the text.
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.ratingBar_My_Comment_Star)).setRating(5);
		comment.findViewById(R.id.tv_Submit_Comment).performClick();
		assertEquals("请输入评价内容。", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		// Neither refused submit adds a row, so the comments table keeps its four rows.
		assertEquals(4, server.table("comments").size());
	}

	@Test
	public void aDoneOrderIsSharedWithTheConfiguredText() {
		MainFragmentActivity main = ordersTab();
		// On a done row, tapping the state label opens the share dialog.
		row(list(main, DONE), "2025022014000401").findViewById(R.id.tv_Order_State).performClick();
		dialog(OrderShareDialog.class).findViewById(R.id.tv_Weixin).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The chosen option starts a chooser, and the send intent it wraps carries the share text
		// in EXTRA_TEXT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("【尺寸:30cm】我在商城买到了好东西，品质有保障，快来看看吧！（订单商品编号：154）",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
