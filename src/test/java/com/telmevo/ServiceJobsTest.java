/*
 * Drives the service screens with Robolectric against the `server` tables from AppTestSupport.
 * Home tiles lead to service lists, and a list row or grid cell leads to a service detail. The
 * detail's 预约 button opens the order confirmation, which uses the time, address and points screens
 * before it submits. Each test edits server rows before it builds a screen, then polls with
 * waitFor until the asynchronous replies have filled the views. It then checks both what is shown
 * and what the server stored. Screens started for a result are built separately, so their results
 * are handed back through receiveResult.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.gwsc.GWSCFragmentActivity;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.order.AddressListActivity;
import com.telmevo.activity.order.ConfirmServiceOrderActivity;
import com.telmevo.activity.order.PaymentActivity;
import com.telmevo.activity.order.PaymentServiceSuccessActivity;
import com.telmevo.activity.order.ServiceIntegerHavingActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.activity.service.AirServiceListActivity;
import com.telmevo.activity.service.AllServiceListActivity;
import com.telmevo.activity.service.JiaZhengActivity;
import com.telmevo.activity.service.OldChangeNewListActivity;
import com.telmevo.activity.service.ServiceDetailActivity;
import com.telmevo.activity.service.ServiceIntegralUseActivity;
import com.telmevo.activity.service.ServiceTimeListActivity;
import com.telmevo.response.bean.ResponseGetJiaZhengServiceListBean;
import com.telmevo.response.bean.ResponseServicetimeListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The service jobs, from the home tiles to the service order. */
public class ServiceJobsTest extends AppTestSupport {

	/**
	 * Tile one on the home screen opens the air-service list for the chosen city; the two rows are
	 * recognised by the unit texts 80台 and 260套.
	 */
	@Test
	public void airServicesOfTheTileAndCity() {
		chooseCity();
		MainFragmentActivity home = homeWithTiles();
		home.findViewById(R.id.service_Li_One).performClick();
		AirServiceListActivity list = next(home, AirServiceListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.lv_Air_Service_List);
		// The rows arrive asynchronously; waitFor polls until the adapter has any, and throws an
		// AssertionError if that never happens.
		waitFor("the air services", () -> rows.getAdapter().getCount() > 0);
		assertEquals(2, rows.getAdapter().getCount());
		String shown = texts(rows);
		assertTrue(shown, shown.contains("80台") && shown.contains("260套"));
	}

	@Test
	public void emptyCityListShowsNoData() {
		chooseCity();
		// Setting Status to "0" on goods 2001 and 2002 leaves the list for service value 201 with
		// no rows, so the screen shows the no-data toast.
		server.row("goods", "ID", "2001").put("Status", "0");
		server.row("goods", "ID", "2002").put("Status", "0");
		Bundle extras = new Bundle();
		extras.putString("service_Name", "空调清洗");
		extras.putString("service_Value", "201");
		// The list is built straight from an intent rather than through the home tile.
		Robolectric.buildActivity(AirServiceListActivity.class, new Intent().putExtras(extras)).setup();
		toast("暂无数据！");
	}

	@Test
	public void servicesListedBeforeAnyCityIsChosen() {
		Bundle extras = new Bundle();
		extras.putString("service_Value", "201");
		AirServiceListActivity air = Robolectric.buildActivity(AirServiceListActivity.class,
				new Intent().putExtras(extras)).setup().get();
		final ListView rows = (ListView) air.findViewById(R.id.lv_Air_Service_List);
		waitFor("the air services", () -> rows.getAdapter().getCount() > 0);
		JiaZhengActivity jiazheng = Robolectric.buildActivity(JiaZhengActivity.class).setup().get();
		final ListView groups = (ListView) jiazheng.findViewById(R.id.lv_JiaZheng_Service_List);
		waitFor("the housekeeping services", () -> groups.getAdapter().getCount() > 0);
	}

	@Test
	public void housekeepingBannerAndServiceGrid() {
		chooseCity();
		MainFragmentActivity home = homeWithTiles();
		home.findViewById(R.id.service_Li_Four).performClick();
		JiaZhengActivity jiazheng = next(home, JiaZhengActivity.class);
		final ListView groups = (ListView) jiazheng.findViewById(R.id.lv_JiaZheng_Service_List);
		waitFor("the housekeeping services", () -> groups.getAdapter().getCount() > 0);
		// Three groups in the chosen city, recognised by their names in the shown texts.
		assertEquals(3, groups.getAdapter().getCount());
		String shown = texts(groups);
		assertTrue(shown, shown.contains("日常保洁") && shown.contains("日常保洁（4小时）") && shown.contains("深度清洁"));
		// 家电清洗 holds 油烟机清洗 only: 洗衣机清洗 is offered in 深圳
		assertEquals(1, ((ResponseGetJiaZhengServiceListBean) groups.getAdapter().getItem(2)).Service.size());
		final ViewGroup banner = (ViewGroup) jiazheng.findViewById(R.id.viewflow);
		waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
		// Each group row holds its own GridView; cell 0 of group 0 is service 2011, which the
		// detail intent carries as service_Id.
		GridView grid = (GridView) groups.getChildAt(0).findViewById(R.id.gv_JiaZhang_Service_List);
		grid.getChildAt(0).findViewById(R.id.service_Li).performClick();
		Intent detail = started(jiazheng);
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2011", detail.getStringExtra("service_Id"));
	}

	@Test
	public void bannerOfJumpTypeFourOpensTheMall() {
		chooseCity();
		JiaZhengActivity jiazheng = Robolectric.buildActivity(JiaZhengActivity.class).setup().get();
		final ViewGroup pager = (ViewGroup) jiazheng.findViewById(R.id.daimajia_slider_viewpager);
		waitFor("the banner pages", () -> pager.getChildCount() > 0);
		// Clicking the first slider page must start GWSCFragmentActivity.
		pager.getChildAt(0).performClick();
		assertEquals(GWSCFragmentActivity.class.getName(), started(jiazheng).getComponent().getClassName());
	}

	@Test
	public void allServicesOpenDetailOrTradeIn() {
		chooseCity();
		MainFragmentActivity home = homeWithTiles();
		home.findViewById(R.id.tv_All_Service).performClick();
		AllServiceListActivity all = next(home, AllServiceListActivity.class);
		final GridView grid = (GridView) all.findViewById(R.id.gv_Service_List);
		waitFor("the service types", () -> grid.getAdapter().getCount() > 0);
		String shown = texts(grid);
		assertTrue(shown, shown.contains("空调清洗") && shown.contains("家政服务") && shown.contains("以旧换新"));
		// The grid lists the top-level types only, so child entries such as 家用电器 and 日常保洁 must not
		// appear.
		assertTrue(shown, !shown.contains("家用电器") && !shown.contains("日常保洁"));
		// Cell 0 is type 201; building a detail from the started intent confirms that this id
		// loads attribute values.
		grid.getChildAt(0).findViewById(R.id.service_Li).performClick();
		Intent detail = started(all);
		assertEquals("201", detail.getStringExtra("service_Id"));
		ServiceDetailActivity screen = Robolectric.buildActivity(ServiceDetailActivity.class, detail).setup().get();
		final ListView values = (ListView) screen.findViewById(R.id.lv_SalePropList_One);
		waitFor("the detail", () -> values.getAdapter() != null && values.getAdapter().getCount() > 0);
		// Cell 4 goes to the trade-in list instead of a detail.
		grid.getChildAt(4).findViewById(R.id.service_Li).performClick();
		assertEquals(OldChangeNewListActivity.class.getName(), started(all).getComponent().getClassName());
	}

	@Test
	public void serviceDetailPriceAndOrdering() {
		// a negative minimum price sets no minimum
		server.row("goods", "ID", "2001").put("PriceLimit", -1);
		ServiceDetailActivity detail = detailWithCounts();
		// While logged out, 预约 starts LoginActivity; order() then logs in and presses it again.
		detail.findViewById(R.id.tv_YuYue).performClick();
		assertEquals(LoginActivity.class.getName(), started(detail).getComponent().getClassName());

		ConfirmServiceOrderActivity confirm = order(detail);
		// 2 x 80.00 + 1 x 120.00 = 280.00, from the counts picked in detailWithCounts.
		assertEquals("￥280.00", ((TextView) confirm.findViewById(R.id.tv_Service_TotalPrice)).getText().toString());
		String shown = texts(confirm.findViewById(R.id.lv_ServiceOederPropList));
		assertTrue(shown, shown.contains("80.00 x 2") && shown.contains("120.00 x 1"));

		// grid mode: one choice, one of it
		Bundle extras = new Bundle();
		// Goods 2002 lays its values out as a grid, where one cell is chosen instead of counts
		// being added.
		extras.putString("service_Id", "2002");
		detail = Robolectric.buildActivity(ServiceDetailActivity.class, new Intent().putExtras(extras)).setup().get();
		final GridView cells = (GridView) detail.findViewById(R.id.gv_SalePropList_Two);
		waitFor("the attributes", () -> cells.getAdapter() != null && cells.getChildCount() == 2);
		// Only cell 1 is chosen, priced once, which gives 360.00.
		cells.getChildAt(1).findViewById(R.id.re_Description).performClick();
		detail.findViewById(R.id.tv_YuYue).performClick();
		confirm = next(detail, ConfirmServiceOrderActivity.class);
		assertEquals("￥360.00", ((TextView) confirm.findViewById(R.id.tv_Service_TotalPrice)).getText().toString());

		// a choice with a quantity to type: the total counts it
		server.row("goods", "ID", "2002").getJSONArray("SalePropList").getJSONObject(0).getJSONArray("Values")
				.getJSONObject(0).put("EditNum", "1");
		// The detail is built again after the server change so that it reads the EditNum flag and
		// shows the quantity row re_Number.
		final ServiceDetailActivity typed = Robolectric.buildActivity(ServiceDetailActivity.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor("the quantity", () -> typed.findViewById(R.id.re_Number).getVisibility() == View.VISIBLE);
		type(typed, R.id.et_Number, "2");
		typed.findViewById(R.id.tv_YuYue).performClick();
		// With 2 typed, the total is 520.00 rather than the 360.00 of a single choice.
		assertEquals("￥520.00", text(next(typed, ConfirmServiceOrderActivity.class), R.id.tv_Service_TotalPrice));
	}

	@Test
	public void listTotalIsRoundedToCents() {
		server.row("goods", "ID", "2004").getJSONArray("SalePropList").getJSONObject(0).getJSONArray("Values")
				.getJSONObject(0).put("ValuePrice", "0.70");
		Bundle extras = new Bundle();
		extras.putString("service_Id", "2004");
		ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
				new Intent().putExtras(extras)).setup().get();
		final ListView values = (ListView) detail.findViewById(R.id.lv_SalePropList_One);
		waitFor("the attributes", () -> values.getAdapter() != null && values.getAdapter().getCount() == 2);
		// Three presses of row 0's add button give a count of 3 at 0.70 each.
		for (int i = 0; i < 3; i++) {
			values.getChildAt(0).findViewById(R.id.tv_ValueAdd).performClick();
		}
		// 3 x 0.7 is 2.0999999999999996 as a double
		assertEquals("￥2.10", text(order(detail), R.id.tv_Service_TotalPrice));
	}

	@Test
	public void serviceTimeDaysAndSlots() {
		ServiceTimeListActivity time = timeList("2001");
		AdapterView<?> week = (AdapterView<?>) time.findViewById(R.id.lv_Week_List);
		GridView slots = (GridView) time.findViewById(R.id.gv_Service_Date);
		// Seven days are listed, and the first is tomorrow, day(1), not today.
		assertEquals(7, week.getAdapter().getCount());
		assertEquals(day(1), ((ResponseServicetimeListBean) week.getAdapter().getItem(0)).ServiceDate);
		String shown = texts(slots);
		// The first day has a full slot (约满) alongside the open 08:00 and 16:00 slots.
		assertTrue(shown, shown.contains("08:00-10:00") && shown.contains("约满") && shown.contains("16:00-18:00"));

		// Choosing day 2 redraws the slots; settle lets the redraw finish before they are read.
		week.performItemClick(null, 1, 1);
		settle(100);
		shown = texts(slots);
		assertTrue(shown, !shown.contains("约满") && shown.contains("可预约"));
		slots.performItemClick(null, 0, 0);
		time.findViewById(R.id.tv_Confirm_Service_Time).performClick();
		// Confirm finishes with result code 2 and passes the chosen day and slot beans as extras;
		// slot 0 of day 2 has hours id 1.
		assertEquals(2, shadowOf(time).getResultCode());
		Bundle chosen = shadowOf(time).getResultIntent().getExtras();
		assertEquals(day(2), ((ResponseServicetimeListBean) chosen.get("select_week_bean")).ServiceDate);
		assertEquals("1", ((ResponseServicetimeListBean.ST) chosen.get("select_time_bean")).ServiceHoursID);
	}

	@Test
	public void fullTimeSlotsAreNotChoosable() {
		ServiceTimeListActivity time = timeList("2001");
		GridView slots = (GridView) time.findViewById(R.id.gv_Service_Date);
		// Slot 0 of day 1 is the full one, so confirming keeps the screen open and shows the toast
		// asking for a time.
		slots.performItemClick(null, 0, 0);
		time.findViewById(R.id.tv_Confirm_Service_Time).performClick();
		assertEquals("请选择预约时间点。", ShadowToast.getTextOfLatestToast());
		assertTrue(!time.isFinishing());

		// After four bookings of 3, one for each hours id 1 to 4 on tomorrow, confirming on goods
		// 2011 gives the full-day toast.
		for (String hour : new String[] { "1", "2", "3", "4" }) {
			JSONObject b = new JSONObject();
			b.put("GoodsID", "2011");
			b.put("ServiceDate", day(1));
			b.put("ServiceHoursID", hour);
			b.put("ServiceCount", "3");
			server.table("serviceBookings").add(b);
		}
		time = timeList("2011");
		time.findViewById(R.id.tv_Confirm_Service_Time).performClick();
		assertEquals("当天预约已经满，请选择其他日期预约。", ShadowToast.getTextOfLatestToast());

		// days without slots, then no day at all: only today, which the list leaves out
		server.table("serviceHours").clear();
		// With no hours rows, confirm leaves the screen open.
		time = timeList("2011");
		time.findViewById(R.id.tv_Confirm_Service_Time).performClick();
		assertTrue(!time.isFinishing());
		// serviceDays "0" leaves no day at all; this build skips timeList, so the static serviceId
		// is still 2011 from the step before.
		server.map("settings").put("serviceDays", "0");
		time = Robolectric.buildActivity(ServiceTimeListActivity.class).setup().get();
		// There are no rows to wait for here, so the wait is for the loading dialog to close.
		waitFor("the days", () -> !ShadowDialog.getLatestDialog().isShowing());
		time.findViewById(R.id.tv_Confirm_Service_Time).performClick();
		assertEquals("当天预约已经满，请选择其他日期预约。", ShadowToast.getTextOfLatestToast());
		assertTrue(!time.isFinishing());
	}

	@Test
	public void confirmServiceOrderWithTimeAndPoints() {
		ConfirmServiceOrderActivity confirm = order(detailWithCounts());
		final TextView address = (TextView) confirm.findViewById(R.id.tv_Address_Content);
		// The confirmation loads the default address by itself.
		waitFor("the default address", () -> address.getText().toString().contains("张江路100弄5号301室"));
		confirm.findViewById(R.id.li_Select_Address).performClick();
		AddressListActivity addresses = next(confirm, AddressListActivity.class);
		final ListView rows = (ListView) addresses.findViewById(R.id.lv_Address_List);
		waitFor("the addresses", () -> rows.getAdapter().getCount() == 2);
		// Row 1 is address 2; its result is handed to the confirmation through receiveResult
		// because each screen is a separate build.
		rows.getChildAt(1).findViewById(R.id.li_Default_Or_Select).performClick();
		shadowOf(confirm).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(),
				shadowOf(addresses).getResultIntent());
		assertTrue(address.getText().toString().contains("文三路200号2幢501室"));
		chooseTime(confirm);
		// The time line shows tomorrow's date followed by two spaces and the slot.
		assertTrue(texts(confirm.findViewById(R.id.li_Service_Time)).contains(day(1) + "  "));
		// 30 points of a 500 balance cover ¥30.00, so the shown total drops from 280.00 to 250.0,
		// which uses one decimal instead of two.
		usePoints(confirm, "当前用户总积分：500", "30");
		assertEquals("本次兑换金额￥：30.00", ShadowToast.getTextOfLatestToast());
		assertEquals("￥250.0", ((TextView) confirm.findViewById(R.id.tv_Service_TotalPrice)).getText().toString());

		confirm.findViewById(R.id.tv_SubMit_Service_Order).performClick();
		Intent payment = started(confirm);
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		// Payment receives the price after points.
		assertEquals("250.0", payment.getStringExtra("orderPrice"));
		JSONObject order = server.row("orders", "OrderNo", payment.getStringExtra("orderNumber"));
		// The order is stored unpaid (PayStatus 1, OrderStatus 10); TotalMoney keeps the full
		// 280.00 and ScoreMoney holds the 30.00 of points.
		assertEquals("1/10", order.getString("PayStatus") + "/" + order.getString("OrderStatus"));
		assertEquals("280.00/30.00", order.getString("TotalMoney") + "/" + order.getString("ScoreMoney"));
		// Tomorrow, the 10:00-12:00 slot from chooseTime, and address id 2 from the default row.
		assertEquals(day(1) + " 10:00-12:00 2", order.getString("ServiceDate") + " " + order.getString("Time") + " "
				+ order.getString("DeliverAddressID"));
		// One line for each value with a count, 挂机 and the second row.
		assertEquals(2, order.getJSONArray("Lines").size());
		// 500 - 30 = 470 points remain.
		assertEquals("470", server.row("members", "ID", "1").getString("Score"));
		// The booking for goods 2001, tomorrow and hours id 2 counts this one order.
		assertEquals("1", booking("2001", day(1), "2").getString("ServiceCount"));
	}

	@Test
	public void noOrderWithoutAnAddress() {
		// Clearing IsDefault leaves the confirmation with no address.
		server.row("addresses", "ID", "1").put("IsDefault", false);
		ConfirmServiceOrderActivity confirm = order(detailWithCounts());
		chooseTime(confirm);
		int orders = server.table("orders").size();
		confirm.findViewById(R.id.tv_SubMit_Service_Order).performClick();
		assertEquals("请选择服务地址后再提交订单", ShadowToast.getTextOfLatestToast());
		// The wait gives a late submit time to reach the server before the order count is
		// compared.
		settle(300);
		assertEquals(orders, server.table("orders").size());
	}

	@Test
	public void pointsCoveringTheTotalPayTheOrder() {
		ConfirmServiceOrderActivity confirm = order(detailWithCounts());
		chooseTime(confirm);
		// 300 points exceed the 280.00 total; the order takes only 280.00 of them, as ScoreMoney
		// and the balance 500 - 280 = 220 show.
		usePoints(confirm, "当前用户总积分：500", "300");
		confirm.findViewById(R.id.tv_SubMit_Service_Order).performClick();
		// Nothing is left to pay, so the success screen opens instead of PaymentActivity, and the
		// order is stored as paid, 2/20.
		assertEquals(PaymentServiceSuccessActivity.class.getName(), started(confirm).getComponent().getClassName());
		JSONObject order = (JSONObject) server.table("orders").get(server.table("orders").size() - 1);
		assertEquals("2/20 280.00", order.getString("PayStatus") + "/" + order.getString("OrderStatus") + " "
				+ order.getString("ScoreMoney"));
		assertEquals("220", server.row("members", "ID", "1").getString("Score"));
	}

	@Test
	public void pointsOnAnUnpaidServiceOrder() {
		// 35 points against the ¥50 due on order 2025021808001301.
		ServiceIntegerHavingActivity having = pointsForOrder("35");
		waitFor("the points applied", having::isFinishing);
		assertEquals("积分抵扣成功", ShadowToast.getTextOfLatestToast());
		assertEquals("35.00", server.row("orders", "OrderNo", "2025021808001301").getString("ScoreMoney"));
		// 500 - 35 = 465.
		assertEquals("465", server.row("members", "ID", "1").getString("Score"));
	}

	@Test
	public void pointsOverBalanceOrAmountDueAreRefused() {
		logIn();
		final ServiceIntegralUseActivity use = Robolectric.buildActivity(ServiceIntegralUseActivity.class,
				new Intent().putExtra("extra_All_Price", "280.00")).setup().get();
		waitFor("the balance", () -> texts(use.getWindow().getDecorView()).contains("当前用户总积分：500"));
		// A value far beyond int range (2,147,483,647) is refused with the input-rule toast.
		type(use, R.id.et_Integral_Number, "99999999999");
		use.findViewById(R.id.tv_DuiHuan).performClick();
		assertEquals("请按规定输入积分", ShadowToast.getTextOfLatestToast());
		// spent elsewhere since the screen opened: the server refuses with 110
		server.row("members", "ID", "1").put("Score", "20");
		type(use, R.id.et_Integral_Number, "100");
		use.findViewById(R.id.tv_DuiHuan).performClick();
		toast("积分不足，请重新输入");
		assertTrue(!use.isFinishing());

		server.row("members", "ID", "1").put("Score", "500");
		// 60 points exceed the ¥50 due, so the exceeds-price toast shows.
		final ServiceIntegerHavingActivity having = pointsForOrder("60");
		assertEquals("您输入的积分超出了应付的价格", ShadowToast.getTextOfLatestToast());
		server.row("members", "ID", "1").put("Score", "20");
		// 40 is within the 50 due but above the new balance of 20, so it is refused and the order
		// keeps ScoreMoney 0.00.
		type(having, R.id.et_Integral_Number_hav, "40");
		having.findViewById(R.id.tv_DuiHuan_hav).performClick();
		toast("积分不足");
		assertTrue(!having.isFinishing());
		assertEquals("0.00", server.row("orders", "OrderNo", "2025021808001301").getString("ScoreMoney"));
	}

	/** The detail of 挂式空调清洗 with 2 挂机 and 1 柜机 chosen. */
	private ServiceDetailActivity detailWithCounts() {
		Bundle extras = new Bundle();
		extras.putString("service_Name", "挂式空调清洗");
		extras.putString("service_Id", "2001");
		ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
				new Intent().putExtras(extras)).setup().get();
		final ListView values = (ListView) detail.findViewById(R.id.lv_SalePropList_One);
		// Waits for both rows, one at 80.00 and one at 120.00 a unit.
		waitFor("the attributes", () -> values.getAdapter() != null && values.getAdapter().getCount() == 2);
		String shown = texts(values);
		assertTrue(shown, shown.contains("挂机") && shown.contains("80.00台") && shown.contains("120.00台"));
		// Two presses on row 0 and one on row 1 give 2 x 80 + 1 x 120 = 280.00 at the
		// confirmation.
		values.getChildAt(0).findViewById(R.id.tv_ValueAdd).performClick();
		values.getChildAt(0).findViewById(R.id.tv_ValueAdd).performClick();
		values.getChildAt(1).findViewById(R.id.tv_ValueAdd).performClick();
		return detail;
	}

	/** Orders from the detail, logged in. */
	private ConfirmServiceOrderActivity order(ServiceDetailActivity detail) {
		// Logs in first, so 预约 opens the confirmation instead of LoginActivity.
		logIn();
		detail.findViewById(R.id.tv_YuYue).performClick();
		return next(detail, ConfirmServiceOrderActivity.class);
	}

	/**
	 * Opens the time screen for one service and waits until its day list is filled.
	 */
	private ServiceTimeListActivity timeList(String serviceId) {
		// The screen is built with no extras and gets the service from this static field, which
		// keeps its value into later builds and tests.
		ConfirmServiceOrderActivity.serviceId = serviceId;
		ServiceTimeListActivity time = Robolectric.buildActivity(ServiceTimeListActivity.class).setup().get();
		final AdapterView<?> week = (AdapterView<?>) time.findViewById(R.id.lv_Week_List);
		waitFor("the days", () -> week.getAdapter().getCount() > 0);
		return time;
	}

	/** Picks tomorrow 10:00-12:00 on the time screen and hands it back. */
	private void chooseTime(ConfirmServiceOrderActivity confirm) {
		confirm.findViewById(R.id.li_Service_Time).performClick();
		ServiceTimeListActivity time = next(confirm, ServiceTimeListActivity.class);
		final GridView slots = (GridView) time.findViewById(R.id.gv_Service_Date);
		waitFor("the slots", () -> slots.getAdapter().getCount() > 0);
		// Position 1 is the second slot of the first listed day: tomorrow, 10:00-12:00, hours id
		// 2.
		slots.performItemClick(null, 1, 1);
		time.findViewById(R.id.tv_Confirm_Service_Time).performClick();
		// The two screens are built separately, so the time screen's result is passed to the
		// confirmation by hand.
		shadowOf(confirm).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
	}


	/** Types the points for the unpaid order 113 (¥50 due) on the screen its list row's 积分抵扣 opens. */
	private ServiceIntegerHavingActivity pointsForOrder(String points) {
		// OrderJobsTest's helpers open the orders tab and find the row of order 2025021808001301
		// in the to-pay list.
		MainFragmentActivity main = OrderJobsTest.ordersTab();
		View dikou = OrderJobsTest.row(OrderJobsTest.list(main, OrderJobsTest.TO_PAY), "2025021808001301")
				.findViewById(R.id.tv_Order_dikou);
		// The 积分抵扣 button must be visible on that unpaid row before it is clicked.
		assertEquals(View.VISIBLE, dikou.getVisibility());
		dikou.performClick();
		final ServiceIntegerHavingActivity having = next(main, ServiceIntegerHavingActivity.class);
		// The balance line arrives asynchronously, so typing waits until it shows.
		waitFor("the balance", () -> texts(having.getWindow().getDecorView()).contains("当前用户总积分："));
		type(having, R.id.et_Integral_Number_hav, points);
		having.findViewById(R.id.tv_DuiHuan_hav).performClick();
		return having;
	}

	/**
	 * Returns the first booking that matches goods, day and hours id, or null when none does.
	 */
	private JSONObject booking(String goods, String day, String hour) {
		for (Object o : server.table("serviceBookings")) {
			JSONObject b = (JSONObject) o;
			if (goods.equals(b.getString("GoodsID")) && day.equals(b.getString("ServiceDate"))
					&& hour.equals(b.getString("ServiceHoursID"))) {
				return b;
			}
		}
		return null;
	}

	/**
	 * The date that many days from now in yyyy-MM-dd, the form ServiceDate takes in these tables;
	 * day(1) is tomorrow.
	 */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The home screen once the tiles have their texts. */
	static MainFragmentActivity homeWithTiles() {
		final MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// Tile four's description having text is taken as the sign that the tiles have loaded.
		waitFor("the home tiles", () -> ((TextView) home.findViewById(R.id.tv_Des_Four)).getText().length() > 0);
		return home;
	}
}
