/*
 * Covers the member's points screen, points transfer, and the rebate list and forms, each checked
 * against the test server's tables. Each screen is reached from the member page or built directly
 * after logging in. Lists are read through their adapters: rows renders each item to its texts,
 * rowsShown wraps that as a condition for waitFor, and page finds a view inside a ViewPager page
 * once the main looper is idle. pullDown and the list footer drive refresh and load more. upload
 * goes through the picture chooser so the rebate forms can be submitted.
 */
package com.telmevo;

import static com.telmevo.MemberJobsTest.myPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.adapter.FragmentStatePagerAdapter;
import com.telmevo.activity.person.FLDJByIntegralActivity;
import com.telmevo.activity.person.FLDJByXianJinActivity;
import com.telmevo.activity.person.FLDJFragmentActivity;
import com.telmevo.activity.person.FLDJStyleActivity;
import com.telmevo.activity.person.IntegralTransformActivity;
import com.telmevo.activity.person.MyIntegralFragmentActivity;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** My points, transferring points, rebate records and a new rebate record. */
public class PointsJobsTest extends AppTestSupport {

	@Test
	public void myPointsShowBalanceAndRecordsByTabWithLoadMore() {
		MyIntegralFragmentActivity points = next(myPage(R.id.re_My_Integral), MyIntegralFragmentActivity.class);
		TextView total = (TextView) points.findViewById(R.id.tv_My_All_Integral_);
		XListView all = page(points, R.id.myIntegral_viewpager, 0, R.id.lv_Integral_List_);
		// Twelve records are paged ten at a time, so the first page shows 10 rows and one load
		// more makes it 12.
		waitFor("the records", rowsShown(all, 10));
		assertEquals("我的积分:500", total.getText().toString());
		assertEquals("分享订单获积分\n2025-03-01 08:00:00\n+30\n", rows(all).get(0));

		// The footer click appends the next page, so rows 0 to 9 stay and 2 more follow: 10 + 2 =
		// 12.
		all.mFooterView.performClick();
		waitFor("the second page", rowsShown(all, 12));
		assertEquals("注册赠送积分\n2024-12-01 10:00:00\n+200\n", rows(all).get(11));
		// A refresh replaces the list with the first page, so the count drops back to 10 instead
		// of growing. Loading more again shows that paging restarts at the second page after a
		// refresh.
		pullDown(all);
		waitFor("the refreshed first page", rowsShown(all, 10));
		all.mFooterView.performClick();
		waitFor("the second page again", rowsShown(all, 12));

		// Tab clicks select pager pages 1 and 2; the 9 income rows plus 3 expense rows equal the
		// 12 records in the first tab.
		points.findViewById(R.id.integral_ShouRu_).performClick();
		XListView income = page(points, R.id.myIntegral_viewpager, 1, R.id.lv_Integral_List_);
		waitFor("the income", rowsShown(income, 9));
		points.findViewById(R.id.integral_ZhiChu_).performClick();
		XListView expense = page(points, R.id.myIntegral_viewpager, 2, R.id.lv_Integral_List_);
		waitFor("the expenses", rowsShown(expense, 3));
		for (String row : rows(income)) {
			assertTrue(row, row.contains("\n+"));
		}
		assertEquals("积分兑换礼品\n2024-12-20 18:00:00\n-30\n", rows(expense).get(2));
	}

	@Test
	public void transferMovesPointsToTheOtherMember() {
		MyIntegralFragmentActivity points = next(myPage(R.id.re_My_Integral), MyIntegralFragmentActivity.class);
		points.findViewById(R.id.integral_Transform_).performClick();
		IntegralTransformActivity transfer = next(points, IntegralTransformActivity.class);
		// Member 1 starts with 500 points and member 2 with 100, so a transfer of 120 leaves 500 −
		// 120 = 380 and 100 + 120 = 220.
		transferFrom(transfer, "13800000002", "120");
		waitFor("the transfer", transfer::isFinishing);

		assertEquals("提交转积分成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("380", server.row("members", "ID", "1").getString("Score"));
		assertEquals("220", server.row("members", "ID", "2").getString("Score"));
		// Each side gets its own score record, signed −120 for the sender and +120 for the
		// receiver.
		assertEquals("-120", lastRecord("1").getString("Score"));
		assertEquals("+120", lastRecord("2").getString("Score"));
	}

	@Test
	public void transferRefusesBadInputAndWhatTheServerRefuses() {
		logIn();
		IntegralTransformActivity transfer = Robolectric.buildActivity(IntegralTransformActivity.class).setup().get();
		// Each case gives a mobile, an amount and the expected toast: empty mobile, a 10-digit
		// mobile, empty amount, zero, 501 against a balance of 500, and an unregistered number.
		String[][] refused = { { "", "10", "请输入手机号码" }, { "1380000000", "10", "请输入有效手机号码" },
				{ "13800000002", "", "请输入积分额度" }, { "13800000002", "0", "请输入有效积分" },
				{ "13800000002", "501", "积分不足，当前积分500" }, { "13900000009", "10", "该手机号码尚未注册" } };
		for (final String[] c : refused) {
			// Reset before each case so the toast check can only match the message this case
			// produced.
			ShadowToast.reset();
			transferFrom(transfer, c[0], c[1]);
			toast(c[2]);
		}
		assertFalse(transfer.isFinishing());
		// Neither balance moves, so none of the refused cases reached a transfer on the server.
		assertEquals("500", server.row("members", "ID", "1").getString("Score"));
		assertEquals("100", server.row("members", "ID", "2").getString("Score"));
	}

	@Test
	public void rebateRecordsByStateRefreshAndLoadMore() {
		for (int i = 0; i < 8; i++) {
			// The row is cloned so the original row 4 keeps its values. IDs 90 to 97 and dates
			// 2024-11-01 to 2024-11-08 come from i; i stays below 8, so the day keeps a single
			// digit after "0".
			JSONObject r = (JSONObject) server.row("rebates", "ID", "4").clone();
			r.put("ID", "9" + i);
			r.put("Status", "2");
			r.put("CreateTime", "2024-11-0" + (i + 1) + " 10:00:00");
			server.table("rebates").add(r);
		}
		// With the 4 rows already there, the 8 copies make 12, again a page of 10 and then 2 more.
		FLDJFragmentActivity rebates = next(myPage(R.id.re_FLDj), FLDJFragmentActivity.class);
		XListView all = page(rebates, R.id.fldj_viewpager, 0, R.id.lv_fldj_List_);
		waitFor("the records", rowsShown(all, 10));
		assertEquals("登记时间\n2025-03-01 10:00:00\n", rows(all).get(0));
		all.mFooterView.performClick();
		waitFor("the second page", rowsShown(all, 12));
		// The last row is the oldest copy, 2024-11-01, so the list runs from newest to oldest.
		assertEquals("登记时间\n2024-11-01 10:00:00\n", rows(all).get(11));
		pullDown(all);
		waitFor("the refreshed first page", rowsShown(all, 10));
		assertEquals("登记时间\n2025-03-01 10:00:00\n", rows(all).get(0));
		all.mFooterView.performClick();
		waitFor("the second page again", rowsShown(all, 12));

		rebates.findViewById(R.id.tv_FLDJ_Yes).performClick();
		XListView waiting = page(rebates, R.id.fldj_viewpager, 1, R.id.lv_fldj_List_);
		waitFor("the records awaiting review", rowsShown(waiting, 2));
	}

	@Test
	public void newRebateRecordByPointsAndByCashShowsInTheList() throws Exception {
		logIn();
		// The controller is kept so the list can be paused and resumed later, which makes it load
		// again.
		ActivityController<FLDJFragmentActivity> list = Robolectric.buildActivity(FLDJFragmentActivity.class).setup();
		XListView all = page(list.get(), R.id.fldj_viewpager, 0, R.id.lv_fldj_List_);
		waitFor("the records", rowsShown(all, 4));

		// chooseRoute opens the route screen and picks points; the form is then looked up as
		// started from that screen.
		FLDJByIntegralActivity byPoints = next(chooseRoute(list.get(), R.id.li_Integral_), FLDJByIntegralActivity.class);
		upload(byPoints);
		fill(byPoints, "上海市静安区南京西路1号", "021-60009999", "味道餐厅", "张三", "13800000001");
		byPoints.findViewById(R.id.tv_Submit_).performClick();
		waitFor("the points record", byPoints::isFinishing);

		FLDJByXianJinActivity byCash = next(chooseRoute(list.get(), R.id.li_XianJin_), FLDJByXianJinActivity.class);
		upload(byCash);
		fill(byCash, "杭州市西湖区文三路1号", "0571-80009999", "安居建材", "张三", "13800000001");
		((TextView) byCash.findViewById(R.id.et_CD_Card)).setText("6222020200009999");
		((TextView) byCash.findViewById(R.id.et_Bank)).setText("中国银行");
		byCash.findViewById(R.id.tv_Submit_).performClick();
		waitFor("the cash record", byCash::isFinishing);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming reloads the list, which should now show 4 + 2 = 6 rows.
		list.pause().resume();
		waitFor("both new records", rowsShown(all, 6));
		// The two submissions are appended after the 4 existing rows, at indexes 4 and 5, in the
		// order they were sent.
		JSONObject byPointsRow = server.table("rebates").getJSONObject(4), byCashRow = server.table("rebates").getJSONObject(5);
		String picture = byPointsRow.getString("Picture");
		assertTrue(picture, picture.startsWith(UrlAddr.SERVER + "img/upload_2_"));
		assertEquals("1 1 味道餐厅", byPointsRow.getString("Type") + " " + byPointsRow.getString("Status") + " "
				+ byPointsRow.getString("Brand"));
		assertEquals("2 中国银行 6222020200009999", byCashRow.getString("Type") + " " + byCashRow.getString("BankName")
				+ " " + byCashRow.getString("BankCarNo"));
		// The stored picture URL must point at a file the server really serves.
		assertEquals(200, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode());
	}

	@Test
	public void rebateFormsRefuseMissingFieldsAndMalformedMobile() {
		logIn();
		// Both forms are expected to check in the same order: picture, then empty fields, then the
		// mobile's length.
		for (Class<? extends Activity> form : new Class[] { FLDJByIntegralActivity.class, FLDJByXianJinActivity.class }) {
			Activity a = Robolectric.buildActivity(form).setup().get();
			a.findViewById(R.id.tv_Submit_).performClick();
			assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
			upload(a);
			fill(a, "上海市静安区南京西路1号", "021-60009999", "味道餐厅", "", "13800000001");
			a.findViewById(R.id.tv_Submit_).performClick();
			assertEquals("请输入完整信息。", ShadowToast.getTextOfLatestToast());
			fill(a, "上海市静安区南京西路1号", "021-60009999", "味道餐厅", "张三", "1380000000");
			// Only the cash form has bank fields; filling them there lets both forms reach the
			// same mobile check.
			if (a.findViewById(R.id.et_Bank) != null) {
				((TextView) a.findViewById(R.id.et_CD_Card)).setText("6222020200009999");
				((TextView) a.findViewById(R.id.et_Bank)).setText("中国银行");
			}
			a.findViewById(R.id.tv_Submit_).performClick();
			assertEquals("请输入有效位数的电话号码。", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
		// No refused submission may add a row, so the table still holds its original 4.
		assertEquals(4, server.table("rebates").size());
	}

	// ---- helpers (also used by BrandJobsTest) ----

	/** A view of a pager page. */
	@SuppressWarnings("unchecked")
	private static <T extends View> T page(FragmentActivity a, int pager, int index, int id) {
		// Idling the main looper runs pending fragment work so that the page's view exists before
		// it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		return (T) ((FragmentStatePagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter())
				.getItem(index).getView().findViewById(id);
	}

	/** The new-record button, then the route chosen and confirmed. */
	private static FLDJStyleActivity chooseRoute(FLDJFragmentActivity list, int route) {
		page(list, R.id.fldj_viewpager, 0, R.id.re_Add_FLDJ_).performClick();
		FLDJStyleActivity style = next(list, FLDJStyleActivity.class);
		style.findViewById(route).performClick();
		style.findViewById(R.id.tv_Confirm_).performClick();
		// Confirming the route closes the route screen as it opens the form.
		assertTrue(style.isFinishing());
		return style;
	}

	private static void fill(Activity form, String address, String tel, String brand, String name, String mobile) {
		((TextView) form.findViewById(R.id.et_MS_Address)).setText(address);
		((TextView) form.findViewById(R.id.et_MS_Tel)).setText(tel);
		((TextView) form.findViewById(R.id.et_Brand)).setText(brand);
		((TextView) form.findViewById(R.id.et_Name)).setText(name);
		((TextView) form.findViewById(R.id.et_My_Tel)).setText(mobile);
	}

	private static void transferFrom(Activity transfer, String mobile, String score) {
		((TextView) transfer.findViewById(R.id.et_Account)).setText(mobile);
		((TextView) transfer.findViewById(R.id.et_Integral)).setText(score);
		transfer.findViewById(R.id.tv_Submit_Integral).performClick();
	}

	private JSONObject lastRecord(String member) {
		// The whole table is scanned and each match overwrites the last, so the member's most
		// recently appended record is returned, or null if there is none.
		JSONObject last = null;
		for (Object o : server.table("scoreRecords")) {
			if (member.equals(((JSONObject) o).getString("MemberID"))) {
				last = (JSONObject) o;
			}
		}
		return last;
	}

	/**
	 * Picks a small picture from the gallery as a user does (the upload button, the album button,
	 * the gallery's file:// answer) and waits for the upload.
	 */
	static void upload(Activity form) {
		try {
			// The file is written to the app's cache directory so the gallery's answer can point
			// at it with a file URI.
			File file = File.createTempFile("receipt", ".png", RuntimeEnvironment.getApplication().getCacheDir());
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0 });
			}
			// Toasts are cleared first so the final wait can only match this upload's success
			// toast.
			ShadowToast.reset();
			form.findViewById(R.id.tv_Uploading_Pic).performClick();
			Dialog chooser = ShadowDialog.getLatestDialog();
			chooser.findViewById(R.id.btn_From_Mobile_Album).performClick();
			// The album button must start a pick for a result; answering it with RESULT_OK and the
			// file's URI plays the gallery's part.
			Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		} catch (java.io.IOException e) {
			// Rethrown as an AssertionError so callers need no throws clause and a file error
			// still fails the test.
			throw new AssertionError(e);
		}
		toast("上传成功");
	}

	/** Pulls the list down to its top and past its header and lets go, as a user refreshes. */
	static void pullDown(ListView list) {
		// All events share one down time; the drag runs from y = 10 through 400 to 790, which is
		// 780 pixels, before the finger is lifted.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 790, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 790, 0));
	}

	/** What each row of the list shows, rendered by its adapter. */
	static List<String> rows(AbsListView list) {
		ListAdapter a = list.getAdapter();
		// The header and footer wrapper is unwrapped so the count is data rows only, without the
		// list's header and footer views.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			// Passing null builds a fresh row each time, so recycled views cannot mix text from
			// different items.
			View row = a.getView(i, null, list);
			out.add(texts(row));
		}
		return out;
	}

	static Callable<Boolean> rowsShown(final AbsListView list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count must match exactly, so a wait for 10 after a refresh keeps waiting
				// while 12 rows remain.
				return rows(list).size() == count;
			}
		};
	}
}
