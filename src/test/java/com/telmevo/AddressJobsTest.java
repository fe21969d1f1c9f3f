/*
 * Robolectric tests that drive the address list and the add/edit screen against the fake server
 * from AppTestSupport, checking both the views and the stored rows. The wheel helpers read private
 * fields by reflection (mItems, mEnable, ProvinceList, city_id, district_id), so renaming those
 * fields breaks these tests. The fixture orders provinces 北京市, 上海市, 浙江省 and 浙江省's cities 杭州市, 宁波市,
 * which the drag counts rely on.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.order.AddOrEditAddressActivity;
import com.telmevo.activity.order.AddressListActivity;
import com.telmevo.response.bean.ResponseAddressListBean;
import com.telmevo.widget.AddressSelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The member's addresses, with the province, city and district pickers. */
public class AddressJobsTest extends AppTestSupport {

	@Test
	public void addAnAddressPickingTheRegion() {
		logIn();
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_Address_List);
		waitFor("the addresses", () -> rows.getAdapter().getCount() == 2);
		// The list joins region and street with single spaces, while the region field below uses
		// two.
		assertTrue(texts(rows).contains("浙江省 杭州市 西湖区 文三路200号2幢501室"));

		list.findViewById(R.id.tv_Add_Address).performClick();
		AddOrEditAddressActivity add = next(list, AddOrEditAddressActivity.class);
		Dialog picker = openPicker(add);
		View province = picker.findViewById(R.id.first), city = picker.findViewById(R.id.second),
				district = picker.findViewById(R.id.third);
		// Opening shows the first province, so this waits for its districts to arrive before any
		// drag.
		waitFor("the districts of 北京市", () -> shown(district).contains("朝阳区"));
		// Two rows up moves the province wheel from 北京市 to 浙江省, which reloads both its cities and
		// the districts of its first city.
		drag(province, 2);
		waitFor("the cities of 浙江省", () -> shown(city).contains("宁波市"));
		waitFor("the districts of 杭州市", () -> shown(district).contains("西湖区"));
		drag(city, 1);
		waitFor("the districts of 宁波市", () -> shown(district).contains("鄞州区"));
		// One row up picks 鄞州区 before confirming.
		drag(district, 1);
		picker.findViewById(R.id.confirm).performClick();
		final EditText region = (EditText) add.findViewById(R.id.et_Address_P_C_D);
		waitFor("the region", () -> "浙江省  宁波市  鄞州区".equals(region.getText().toString()));

		type(add, R.id.et_Address_Content, "中山东路1号");
		type(add, R.id.et_User_Name, "李雷");
		type(add, R.id.et_User_Tel, "13911112222");
		add.findViewById(R.id.tv_Add_Address).performClick();
		waitFor("the address saved", add::isFinishing);
		JSONObject saved = server.row("addresses", "ConsigneeName", "李雷");
		// The saved row carries the ids of all three picks along with the district name and the
		// street.
		assertEquals("330000 330200 330212 鄞州区 中山东路1号 false", saved.getString("ProvinceID") + " "
				+ saved.getString("CityID") + " " + saved.getString("DistrictID") + " "
				+ saved.getString("DistrictName") + " " + saved.getString("Address") + " " + saved.get("IsDefault"));

		// Hands the add screen's result back to the list, which should then reload and show three
		// rows.
		shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		waitFor("the list reloaded", () -> rows.getAdapter().getCount() == 3);

		// the next address starts again from the first province
		list.findViewById(R.id.tv_Add_Address).performClick();
		add = next(list, AddOrEditAddressActivity.class);
		picker = openPicker(add);
		final View districts = picker.findViewById(R.id.third);
		waitFor("the districts of 北京市", () -> shown(districts).contains("朝阳区"));
		picker.findViewById(R.id.confirm).performClick();
		final EditText next = (EditText) add.findViewById(R.id.et_Address_P_C_D);
		waitFor("the region", () -> next.getText().length() > 0);
		// With no drags, confirm takes the first entry of each wheel.
		assertEquals("北京市  北京市  东城区", next.getText().toString());
	}

	/**
	 * Row 1 is the 浙江省 address with ID 2; editing only the name must keep its district 330106.
	 */
	@Test
	public void editSetDefaultAndDeleteFromTheList() {
		logIn();
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.lv_Address_List);
		waitFor("the addresses", () -> rows.getAdapter().getCount() == 2);

		rows.getChildAt(1).findViewById(R.id.re_Edit_Address).performClick();
		AddOrEditAddressActivity edit = next(list, AddOrEditAddressActivity.class);
		assertEquals("浙江省  杭州市  西湖区", ((EditText) edit.findViewById(R.id.et_Address_P_C_D)).getText().toString());
		type(edit, R.id.et_User_Name, "王芳芳");
		edit.findViewById(R.id.tv_Add_Address).performClick();
		waitFor("the address saved", edit::isFinishing);
		assertEquals("王芳芳 330106", server.row("addresses", "ID", "2").getString("ConsigneeName") + " "
				+ server.row("addresses", "ID", "2").getString("DistrictID"));
		shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
		waitFor("the list reloaded", () -> texts(rows).contains("王芳芳"));

		// Making row 1 the default has to clear the flag on row 0, both in the list and on the
		// server.
		rows.getChildAt(1).findViewById(R.id.tv_Default_Address).performClick();
		waitFor("the new default", () -> ((ResponseAddressListBean) rows.getAdapter().getItem(1)).IsDefault);
		assertTrue(!((ResponseAddressListBean) rows.getAdapter().getItem(0)).IsDefault);
		assertEquals(false, server.row("addresses", "ID", "1").get("IsDefault"));

		rows.getChildAt(0).findViewById(R.id.re_Delete_Address).performClick();
		confirm();
		waitFor("the list reloaded", () -> rows.getAdapter().getCount() == 1);
		// Delete keeps the row on the server and sets its Status to -1.
		assertEquals("-1", server.row("addresses", "ID", "1").getString("Status"));
	}

	/**
	 * Save is refused with a toast for a missing region, then a missing name, then a seven-digit
	 * phone; no address is written.
	 */
	@Test
	public void missingNameNumberOrRegionIsRefused() {
		logIn();
		AddOrEditAddressActivity add = Robolectric.buildActivity(AddOrEditAddressActivity.class,
				new Intent().putExtra("add", true)).setup().get();
		type(add, R.id.et_Address_Content, "中山东路1号");
		type(add, R.id.et_User_Name, "李雷");
		type(add, R.id.et_User_Tel, "13911112222");
		add.findViewById(R.id.tv_Add_Address).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		Dialog picker = openPicker(add);
		final View district = picker.findViewById(R.id.third);
		waitFor("the districts", () -> shown(district).contains("朝阳区"));
		picker.findViewById(R.id.confirm).performClick();
		final EditText region = (EditText) add.findViewById(R.id.et_Address_P_C_D);
		waitFor("the region", () -> region.getText().length() > 0);
		type(add, R.id.et_User_Name, "");
		add.findViewById(R.id.tv_Add_Address).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_User_Name, "李雷");
		type(add, R.id.et_User_Tel, "1391111");
		add.findViewById(R.id.tv_Add_Address).performClick();
		assertEquals("请输入有效的电话号码", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
		assertEquals(2, server.table("addresses").size());
	}

	@Test
	public void thePickerConfirmsOnlyLoadedListsAndACityWithoutDistricts() {
		logIn();
		// Removing city 310100 leaves 上海市 with no cities, and removing districts with CityID
		// 330200 leaves 宁波市 with none.
		server.table("cities").remove(server.row("cities", "ID", "310100"));
		server.table("districts").removeIf(d -> "330200".equals(((JSONObject) d).getString("CityID")));
		AddOrEditAddressActivity add = Robolectric.buildActivity(AddOrEditAddressActivity.class,
				new Intent().putExtra("add", true)).setup().get();
		Dialog picker = openPicker(add);
		View province = picker.findViewById(R.id.first), city = picker.findViewById(R.id.second),
				district = picker.findViewById(R.id.third);
		final EditText region = (EditText) add.findViewById(R.id.et_Address_P_C_D);
		// before the lists come, and with a province that has no cities, confirm does nothing
		picker.findViewById(R.id.confirm).performClick();
		waitFor("the districts of 北京市", () -> shown(district).contains("朝阳区"));
		drag(province, 1);
		// An empty city list disables the wheel, read here through its mEnable field.
		waitFor("no cities for 上海市", () -> !(boolean) ReflectionHelpers.getField(city, "mEnable"));
		picker.findViewById(R.id.confirm).performClick();
		settle(300);
		assertEquals("", region.getText().toString());
		assertTrue(picker.isShowing());

		// a city without districts shows none and gives its own id
		drag(province, 1);
		// The drag above moves the province wheel from 上海市 at index 1 to 浙江省 at index 2.
		waitFor("the districts of 杭州市", () -> shown(district).contains("西湖区"));
		drag(city, 1);
		waitFor("no districts for 宁波市", () -> !shown(district).contains("西湖区"));
		picker.findViewById(R.id.confirm).performClick();
		waitFor("the region", () -> region.getText().length() > 0);
		// The region keeps its two-space separators with an empty district part, city_id is 330200
		// and district_id is empty, which gives the three spaces before 330200 and the trailing
		// space.
		assertEquals("浙江省  宁波市   330200 ", region.getText() + " " + ReflectionHelpers.getField(add, "city_id")
				+ " " + ReflectionHelpers.getField(add, "district_id"));
	}

	@Test
	public void aFailedProvinceReplyLeavesTheRegionFieldIdleAndTheScreenListensOnce() {
		logIn();
		// Makes the province request fail, so ProvinceList stays null and tapping the region field
		// opens no picker.
		server.failing.add("GET_PROVINCE_LIST_");
		ActivityController<AddOrEditAddressActivity> screen = Robolectric.buildActivity(AddOrEditAddressActivity.class,
				new Intent().putExtra("add", true)).setup();
		AddOrEditAddressActivity add = screen.get();
		waitFor("the failed provinces", () -> ReflectionHelpers.getField(add, "ProvinceList") == null);
		add.findViewById(R.id.et_Address_P_C_D).performClick();
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof AddressSelectDialog));

		// Cycling through pause, stop, restart and resume must not register the screen's broadcast
		// receiver a second time.
		screen.pause().stop().restart().resume();
		assertEquals(1, shadowOf(add.getApplication())
				.getReceiversForIntent(new Intent("com.telmevo.activity.shopping.AddOrEditAddressActivity")).size());
	}

	/** The picker dialog, once the provinces have come. */
	private static Dialog openPicker(final AddOrEditAddressActivity add) {
		// The click sits inside the wait so it is retried until the provinces have arrived and the
		// dialog actually opens.
		waitFor("the province picker", () -> {
			add.findViewById(R.id.et_Address_P_C_D).performClick();
			return ShadowDialog.getLatestDialog() instanceof AddressSelectDialog
					&& ShadowDialog.getLatestDialog().isShowing();
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The names a picker wheel shows. */
	private static List<String> shown(View picker) {
		// Reads the wheel's private mItems list directly.
		return ReflectionHelpers.getField(picker, "mItems");
	}

	/** Drags the wheel up by that many rows and lets go. */
	private static void drag(View picker, int rows) {
		// Matches the wheel's 40-dp row: at density 2 a row is 80 px, so drag(province, 2) moves y
		// from 1000 to 840, giving mOffset -160 and currentIndex 0 - round(-2) = 2.
		float row = 40 * picker.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and x = 0; only the change in y matters to the
		// wheel.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000 - rows * row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000 - rows * row, 0));
	}
}
