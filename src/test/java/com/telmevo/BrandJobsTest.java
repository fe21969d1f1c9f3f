/*
 * Drives the rebate-mall and points-mall brand screens, their shop lists, and the trade-in screens
 * under Robolectric against BackendServer, whose tables the tests read and edit directly. Each
 * test opens a screen from a home tile with the stored city, or builds the activity on its own. It
 * then polls with the inherited waitFor, which runs the main looper until grid rows, list rows or
 * texts loaded from the server appear. The row helpers rowsShown, rows, pullDown and upload come
 * from PointsJobsTest, and homeWithTiles comes from ServiceJobsTest. Every test counts on the
 * table contents that AppTestSupport reseeds before it.
 */
package com.telmevo;

import static com.telmevo.PointsJobsTest.pullDown;
import static com.telmevo.PointsJobsTest.rows;
import static com.telmevo.PointsJobsTest.rowsShown;
import static com.telmevo.PointsJobsTest.upload;
import static com.telmevo.ServiceJobsTest.homeWithTiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.flsc.FLSCBrandListActivity;
import com.telmevo.activity.flsc.FLSCBrandShopListActivity;
import com.telmevo.activity.flsc.JFDHBrandListActivity;
import com.telmevo.activity.flsc.JFDHBrandShopListActivity;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.service.AllServiceListActivity;
import com.telmevo.activity.service.OldChangeNewAddActivity;
import com.telmevo.activity.service.OldChangeNewDetailsActivity;
import com.telmevo.activity.service.OldChangeNewListActivity;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Rebate-mall and points-mall brands, their shops, and trade-ins. */
public class BrandJobsTest extends AppTestSupport {

	/**
	 * Opens the rebate-mall list from its home tile and checks that it shows one tab per type and
	 * the first type's two brands. Tapping the second tab must reload the grid with that type's
	 * single brand and mark the tab selected. The points-mall list is then checked the same way.
	 */
	@Test
	public void brandsOfTheChosenTypeInTheStoredCity() {
		FLSCBrandListActivity flsc = next(homeTile(R.id.service_Li_Six), FLSCBrandListActivity.class);
		AbsListView grid = (AbsListView) flsc.findViewById(R.id.gv_FLSC_List);
		waitFor("the rebate-mall brands", rowsShown(grid, 2));
		assertEquals("返利商城", ((TextView) flsc.findViewById(R.id.tilte_Name)).getText().toString());
		// texts joins every visible, non-empty TextView with a newline, so the whole tab row is
		// compared as one string of type names in order.
		assertEquals("家电\n家居建材\n餐饮美食\n", texts(flsc.findViewById(R.id.mRadioGroup_content)));
		assertEquals(Arrays.asList("清风电器\n", "雪域家电\n"), rows(grid));
		// Index 1 is the second child of mRadioGroup_content, which is the second type tab.
		tab(flsc, 1).performClick();
		waitFor("the building brands", rowsShown(grid, 1));
		assertEquals("安居建材\n", rows(grid).get(0));
		assertTrue(tab(flsc, 1).isSelected());

		JFDHBrandListActivity jfdh = next(homeTile(R.id.service_Li_Seven), JFDHBrandListActivity.class);
		grid = (AbsListView) jfdh.findViewById(R.id.gv_FLSC_List);
		waitFor("the points-mall brands", rowsShown(grid, 1));
		assertEquals("生活服务\n美食饮品\n", texts(jfdh.findViewById(R.id.mRadioGroup_content)));
		assertEquals("快洁洗衣\n", rows(grid).get(0));
		tab(jfdh, 1).performClick();
		// The condition looks the grid up again on every poll and compares the whole row list. A
		// brand from another city would add a row and fail the check, where a row count could
		// still pass.
		waitFor("the food brands of 上海 only", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows((AbsListView) jfdh.findViewById(R.id.gv_FLSC_List)).equals(Arrays.asList("鲜果坊\n"));
			}
		});
	}

	/**
	 * No chooseCity here, so both lists load without a stored city. Then the type tables are
	 * emptied, and both screens must still open with no tabs at all.
	 */
	@Test
	public void brandListsOpenWithoutAStoredCityOrAnyType() {
		FLSCBrandListActivity flsc = Robolectric.buildActivity(FLSCBrandListActivity.class).setup().get();
		waitFor("the rebate-mall brands of every city", rowsShown((AbsListView) flsc.findViewById(R.id.gv_FLSC_List), 2));
		JFDHBrandListActivity jfdh = Robolectric.buildActivity(JFDHBrandListActivity.class).setup().get();
		waitFor("the points-mall brands of every city", rowsShown((AbsListView) jfdh.findViewById(R.id.gv_FLSC_List), 1));

		// table returns the server's live list, so clearing it changes what the screens built next
		// receive.
		server.table("flscTypes").clear();
		server.table("jfdhTypes").clear();
		flsc = Robolectric.buildActivity(FLSCBrandListActivity.class).setup().get();
		jfdh = Robolectric.buildActivity(JFDHBrandListActivity.class).setup().get();
		// Nothing is expected to appear, so there is no condition to wait for; settle runs the
		// looper for 500 ms so that any late reply would have landed before the check.
		settle(500);
		// Joining both tab rows gives an empty string only if both are empty, so a single
		// assertion covers both screens.
		assertEquals("", texts(flsc.findViewById(R.id.mRadioGroup_content)) + texts(jfdh.findViewById(R.id.mRadioGroup_content)));
	}

	/**
	 * The shop lists load ten shops a page. The footer fetches the next page and appends it, and a
	 * pull-down refresh goes back to one page. Loading more a second time must again give the same
	 * total (12 for the rebate brand, 11 for the points brand), which shows the refresh restarted
	 * the page count.
	 */
	@Test
	public void brandShopsWithPolicyTenAPageAndLoadMore() {
		FLSCBrandListActivity flsc = next(homeTile(R.id.service_Li_Six), FLSCBrandListActivity.class);
		openFirstBrand(flsc);
		FLSCBrandShopListActivity flscShops = next(flsc, FLSCBrandShopListActivity.class);
		XListView list = (XListView) flscShops.findViewById(R.id.lv_Brand_ShopList);
		waitFor("the shops", rowsShown(list, 10));
		assertEquals("清风电器", ((TextView) flscShops.findViewById(R.id.tilte_Name)).getText().toString());
		// Each row reads the shop's description, then the address, phone and mobile labels, each
		// followed by its value.
		assertEquals("营业时间 9:00-21:00，清风电器人民路店欢迎您。\n地址：\n人民路10号\n电话：\n021-65010001\n手机：\n13905010001\n",
				rows(list).get(0));
		// The brand policy reaches the WebView through loadDataWithBaseURL, so policyShows polls
		// the last data loaded rather than a TextView.
		waitFor("the policy", policyShows(flscShops, "返消费金额5%的积分"));
		// mFooterView is the XListView footer; clicking it asks for the next page.
		list.mFooterView.performClick();
		waitFor("the last two shops", rowsShown(list, 12));
		pullDown(list);
		// Back to ten rows after the refresh: the first page replaces the list instead of being
		// added to the 12 rows already there.
		waitFor("the refreshed first page", rowsShown(list, 10));
		list.mFooterView.performClick();
		waitFor("the last two shops again", rowsShown(list, 12));

		JFDHBrandListActivity jfdh = next(homeTile(R.id.service_Li_Seven), JFDHBrandListActivity.class);
		openFirstBrand(jfdh);
		JFDHBrandShopListActivity jfdhShops = next(jfdh, JFDHBrandShopListActivity.class);
		list = (XListView) jfdhShops.findViewById(R.id.lv_Brand_ShopList);
		waitFor("the shops", rowsShown(list, 10));
		waitFor("the policy", policyShows(jfdhShops, "100积分兑换衬衫干洗一件"));
		list.mFooterView.performClick();
		waitFor("the last shop", rowsShown(list, 11));
		// Index 10 is the eleventh row, the only one on the second page.
		assertTrue(rows(list).get(10).contains("13906010011"));
		pullDown(list);
		waitFor("the refreshed first page", rowsShown(list, 10));
		list.mFooterView.performClick();
		waitFor("the last shop again", rowsShown(list, 11));
	}

	/**
	 * Reaches the trade-in list through the fifth cell of the all-services grid, then adds a
	 * trade-in with a photo, a brand and the five-years-plus use. The list must reload with the
	 * new entry on top, and its detail must show the values the server stored.
	 */
	@Test
	public void tradeInIsAddedWithPhotoAndItsDetailShowsWhatWasStored() {
		logIn();
		AllServiceListActivity all = next(homeTile(R.id.tv_All_Service), AllServiceListActivity.class);
		AbsListView types = (AbsListView) all.findViewById(R.id.gv_Service_List);
		waitFor("the service types", rowsShown(types, 5));
		// getChildAt needs the cell laid out, which is why all five cells are waited for before
		// index 4 is used.
		types.getChildAt(4).findViewById(R.id.service_Li).performClick();
		OldChangeNewListActivity list = next(all, OldChangeNewListActivity.class);
		AbsListView rows = (AbsListView) list.findViewById(R.id.lv_Old_Change_New_);
		waitFor("the trade-ins", rowsShown(rows, 2));
		// A row reads the furniture type, then the creation time.
		assertEquals("床\n2025-02-26 15:30:00\n", rows(rows).get(0));
		waitFor("the notice", textShows(list, R.id.tv_Description, "以旧换新须知：\n1. 请上传旧家具的清晰照片"));

		list.findViewById(R.id.tv_Add_Project).performClick();
		OldChangeNewAddActivity add = next(list, OldChangeNewAddActivity.class);
		waitFor("the types", textShows(add, R.id.tv_Three, "衣柜"));
		// The detail later shows 床 as the type, and that assertion rests on this choice.
		add.findViewById(R.id.re_Two).performClick();
		// The photo has to be uploaded before confirming, because a trade-in without a picture is
		// refused (see tradeInRefusesMissingPhotoAndBrand).
		upload(add);
		((TextView) add.findViewById(R.id.et_Brand)).setText("雪域");
		((RadioButton) add.findViewById(R.id.rb_FiveYear_Abover)).setChecked(true);
		add.findViewById(R.id.tv_Confirm).performClick();
		waitFor("the trade-in stored", add::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Each activity here is built on its own, so the add screen's result is handed to the list
		// by hand. That result is what makes the list reload.
		shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);

		waitFor("the new trade-in in the list", rowsShown(rows, 3));
		// Index 2 is the third row of the table, the one the server appended to the two that were
		// there.
		JSONObject stored = server.table("recyclings").getJSONObject(2);
		assertTrue(stored.getString("Picture").startsWith(UrlAddr.SERVER + "img/upload_1_"));
		// The new trade-in is at the top of the list and shows the CreateTime the server gave it.
		assertEquals("床\n" + stored.getString("CreateTime") + "\n", rows(rows).get(0));
		// getView with a null convertView builds a fresh row from the adapter, so its click
		// listener can be fired without relying on laid-out children.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.li_Layout).performClick();
		OldChangeNewDetailsActivity detail = next(list, OldChangeNewDetailsActivity.class);
		waitFor("the detail", textShows(detail, R.id.tv_Brand, "雪域"));
		assertEquals("床", ((TextView) detail.findViewById(R.id.tv_Type)).getText().toString());
		assertEquals("五年以上", ((TextView) detail.findViewById(R.id.tv_Use)).getText().toString());
		assertEquals(stored.getString("CreateTime"), ((TextView) detail.findViewById(R.id.tv_CreateTime)).getText().toString());
	}

	/**
	 * Confirming with neither a photo nor a brand must first ask for the photo. After the upload
	 * it must ask for the brand, and the screen stays open with the table still holding its two
	 * rows.
	 */
	@Test
	public void tradeInRefusesMissingPhotoAndBrand() {
		logIn();
		OldChangeNewAddActivity add = Robolectric.buildActivity(OldChangeNewAddActivity.class).setup().get();
		add.findViewById(R.id.tv_Confirm).performClick();
		// The toast is read straight after the click with no waiting, so these checks have to run
		// before any request is sent.
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		upload(add);
		add.findViewById(R.id.tv_Confirm).performClick();
		assertEquals("请输入家具品牌名称。", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(2, server.table("recyclings").size());
	}

	/** The home page with the stored city, after tapping the tile. */
	private static Activity homeTile(int tile) {
		// The city is stored before the home page is built, so the home screen and the brand list
		// it opens both load for it.
		chooseCity();
		MainFragmentActivity main = homeWithTiles();
		main.findViewById(tile).performClick();
		return main;
	}

	private static View tab(Activity brands, int i) {
		return ((ViewGroup) brands.findViewById(R.id.mRadioGroup_content)).getChildAt(i);
	}

	/** Taps the first brand cell of the grid. */
	private static void openFirstBrand(Activity brands) {
		// Waits on the adapter's count rather than on laid-out children, and then builds view 0
		// from the adapter itself.
		final AbsListView grid = (AbsListView) brands.findViewById(R.id.gv_FLSC_List);
		waitFor("the brands", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.flsc_Brand_re).performClick();
	}

	/**
	 * Returns false rather than throwing while the WebView is absent or has loaded nothing yet, so
	 * waitFor keeps polling.
	 */
	private static Callable<Boolean> policyShows(final Activity shops, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				WebView web = (WebView) shops.findViewById(R.id.wb_Description);
				return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null
						&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text);
			}
		};
	}

	/**
	 * Matches the start of the text only, because the notice and similar fields go on past the
	 * part being checked.
	 */
	private static Callable<Boolean> textShows(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) a.findViewById(id)).getText().toString().startsWith(text);
			}
		};
	}
}
