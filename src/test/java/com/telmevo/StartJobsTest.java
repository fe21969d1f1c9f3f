/*
 * Runs the app's start-up path under Robolectric: the welcome screen, the guide on a first start,
 * the city choice, the home tiles and banners, the version prompt, the no-network block and the
 * bottom tabs. Each test first sets server tables, failing calls or stored settings. It then
 * builds a screen and waits on asynchronous replies before it checks views, toasts, dialogs and
 * stored values. Activities built separately get their results through receiveResult. titleIs and
 * banners are small checks that several tests share.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.activity.service.AirServiceListActivity;
import com.telmevo.activity.service.JiaZhengActivity;
import com.telmevo.adapter.LocationCityActivityAdapter;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.widget.LocationCityDialog;
import com.telmevo.widget.ZDYDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The start jobs: start, guide, city, home page, update prompt, no network, tabs. */
public class StartJobsTest extends AppTestSupport {

	private MainFragmentActivity startMain() {
		// setup runs create, start, postCreate, resume and visible in one call.
		return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
	}

	@Test
	public void firstStartShowsTheGuideAndALaterStartGoesStraightToTheMainScreen() {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has one page for each server banner of Type "5".
		assertEquals(banners("5"), pages.getAdapter().getCount());

		// The go button is pressed only on the last page.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		guide.findViewById(R.id.image_Go_To).performClick();
		next(guide, MainFragmentActivity.class);

		// A second welcome start in the same test skips the guide, so the first start's completion
		// is kept.
		next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainFragmentActivity.class);
	}

	@Test
	public void aFailedBannerReplyStillLeadsToTheGuide() {
		// Adding a call name to server.failing makes that request fail.
		server.failing.add("GET_BANNER_ADV_PIC");
		next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), GuideActivity.class);
	}

	private int banners(String type) {
		int n = 0;
		for (int i = 0; i < server.table("banners").size(); i++) {
			// A row without Type never matches, because equals on null is false.
			n += type.equals(server.table("banners").getJSONObject(i).getString("Type")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void mainScreenAsksForACityAndTheTitleCityChangesIt() {
		final MainFragmentActivity main = startMain();
		// With no city stored, the main screen opens the city dialog with the server's three
		// cities.
		dialog(LocationCityDialog.class);
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_Location_List);
		assertEquals(3, cities.getAdapter().getCount());
		// Position 1 is 杭州, which the title shows once it is chosen.
		shadowOf(cities).performItemClick(1);
		waitFor("the chosen city in the title", titleIs(main, "杭州"));

		main.findViewById(R.id.tilte_Back).performClick();
		final LocationCityActivity choose = next(main, LocationCityActivity.class);
		final ListView list = (ListView) choose.findViewById(R.id.lv_Location_List);
		waitFor("the city list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// Position 2 is 深圳; tilte_Person_Centre stores it and finishes the screen.
		shadowOf(list).performItemClick(2);
		choose.findViewById(R.id.tilte_Person_Centre).performClick();
		assertTrue(choose.isFinishing());
		// Main gets only the result code; no data intent is passed.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
				shadowOf(choose).getResultCode(), null);
		assertEquals("深圳", ((TextView) main.findViewById(R.id.tilte_Back)).getText().toString());
	}

	@Test
	public void withoutCitiesTheCityScreenSavesNothing() {
		server.failing.add("GET_SERVICE_CITY_LIST_");
		LocationCityActivity choose = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
		final ListView list = (ListView) choose.findViewById(R.id.lv_Location_List);
		// A failed reply leaves the adapter's list null; confirming then neither finishes the
		// screen nor stores location_city_bean.
		waitFor("the failed city list", () -> ((LocationCityActivityAdapter) list.getAdapter()).getList() == null);
		choose.findViewById(R.id.tilte_Person_Centre).performClick();
		assertFalse(choose.isFinishing());
		assertEquals("", ConfigUtil.getString("location_city_bean", ""));
	}

	private static Callable<Boolean> titleIs(final MainFragmentActivity main, final String city) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return city.equals(((TextView) main.findViewById(R.id.tilte_Back)).getText().toString());
			}
		};
	}

	@Test
	public void homePageShowsTheServersBannersAndTilesAndATileOpensItsScreen() {
		chooseCity();
		final MainFragmentActivity main = startMain();
		// Tile 125 fills slot one and tile 119 fills slot seven.
		final JSONObject tile = server.row("homeTiles", "ID", "125");
		waitFor("the home tiles", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tile.getString("title").equals(text(main, R.id.tv_Title_One))
						&& ((ImageView) main.findViewById(R.id.service_Image_One)).getDrawable() != null
						&& main.findViewById(R.id.viewflow).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(tile.getString("Remark"), text(main, R.id.tv_Des_One));
		assertEquals(server.row("homeTiles", "ID", "119").getString("title"), text(main, R.id.tv_Title_Seven));
		ViewPager slides = (ViewPager) main.findViewById(R.id.daimajia_slider_viewpager);
		// One slide for each banner of Type "1".
		assertEquals(banners("1"), slides.getAdapter().getCount());

		main.findViewById(R.id.service_Li_One).performClick();
		Intent air = shadowOf(main).getNextStartedActivity();
		assertEquals(AirServiceListActivity.class.getName(), air.getComponent().getClassName());
		// The tile's Value becomes service_Value for the air list.
		assertEquals(tile.getString("Value"), air.getStringExtra("service_Value"));
		main.findViewById(R.id.service_Li_Four).performClick();
		assertEquals(JiaZhengActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServerVersionAboveTheInstalledOneIsOfferedAfterTheFirstStartAndTheSameVersionIsNot() {
		chooseCity();
		JSONObject latest = server.table("appVersions").getJSONObject(0);
		String installed = TApplication.getInstance().getVersion();
		// The server version is the installed one plus 0.1, worked out as a float.
		latest.put("VersionCode", String.valueOf(Float.parseFloat(installed) + 0.1f));
		GuideActivity guide = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		guide.findViewById(R.id.image_Go_To).performClick();
		next(guide, MainFragmentActivity.class);
		dialog(ZDYDialog.class);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(latest.getString("Content")));
		ShadowDialog.getLatestDialog().dismiss();

		latest.put("VersionCode", installed);
		final MainFragmentActivity main = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(),
				MainFragmentActivity.class);
		// On a second start with the version equal to the installed one, the stored city shows and
		// no new prompt comes after the settle.
		waitFor("the stored city in the title", titleIs(main, "上海"));
		settle(1000);
		int offers = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			offers += dialog instanceof ZDYDialog ? 1 : 0;
		}
		// getShownDialogs still holds the first prompt, so a total of one means the later start
		// offered none.
		assertEquals(1, offers);
	}

	@Test
	public void versionsCompareByTheirNumberedPartsAndAnUnreadableOrMissingOneOffersNothing() {
		chooseCity();
		// Installed 1.9 against server 1.10: compared part by part, 10 is above 9, so a prompt
		// shows; as decimals, 1.10 would be the lower.
		ConfigUtil.putString("app_Vesion", "1.9");
		JSONObject latest = server.table("appVersions").getJSONObject(0);
		latest.put("VersionCode", "1.10");
		startMain();
		dialog(ZDYDialog.class).dismiss();
		// "1.9-beta" and then an empty version table each offer nothing; the single prompt counted
		// is the one for 1.10.
		latest.put("VersionCode", "1.9-beta");
		startMain();
		settle(1000);
		server.table("appVersions").clear();
		startMain();
		settle(1000);
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ZDYDialog).count());
	}

	@Test
	public void leavingAndReturningToTheMainScreenKeepsOneLogoutReceiver() {
		chooseCity();
		// Pause, stop, restart and resume must not register the logout receiver a second time.
		Robolectric.buildActivity(MainFragmentActivity.class).setup().pause().stop().restart().resume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.telmevo.activity.main.MeetingFourFragment")).size());
	}

	@Test
	public void withoutNetworkTheBlockShowsAndRefreshLoadsOnceTheNetworkIsBack() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainFragmentActivity main = startMain();
		// the screen's own block lies over the tab's content, whose page has a block of its own
		ViewGroup content = (ViewGroup) main.findViewById(R.id.fl_content).getParent();
		// Child 1 of fl_content's parent is the screen's own no-network block.
		View block = content.getChildAt(1);
		assertEquals(R.id.view_No_NetLayout, block.getId());
		assertEquals(View.VISIBLE, block.getVisibility());
		// Refresh while offline keeps the block visible and shows the check_Net toast.
		block.findViewById(R.id.tv_Refresh_Net).performClick();
		assertEquals(View.VISIBLE, block.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_Net), ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Once back online, refresh hides the block and loads the page, which opens the city
		// dialog because no city is stored.
		block.findViewById(R.id.tv_Refresh_Net).performClick();
		assertEquals(View.GONE, block.getVisibility());
		dialog(LocationCityDialog.class);
	}

	@Test
	public void homeBannersThatComeWhileAnotherTabShowsAreThereOnReturn() {
		chooseCity();
		// The screen is only created and started, so the switch to the VIP tab happens before
		// resume lets the home page load.
		ActivityController<MainFragmentActivity> opening = Robolectric.buildActivity(MainFragmentActivity.class).create().start();
		MainFragmentActivity main = opening.get();
		View banners = main.findViewById(R.id.viewflow);
		main.findViewById(R.id.btn_Main_VIP).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		opening.postCreate(null).resume().visible();
		waitFor("the banners", () -> banners.getVisibility() == View.VISIBLE);
		// Back on the home tab, the banners that arrived in the meantime must be shown.
		main.findViewById(R.id.btn_Main_Page).performClick();
		settle(300);
		assertTrue(banners.isShown());
	}

	@Test
	public void ordersAndMyPageAskForALoginAndBackTwiceClosesTheApp() {
		chooseCity();
		MainFragmentActivity main = startMain();
		// While logged out, the orders and person tabs both start LoginActivity.
		main.findViewById(R.id.btn_Main_Order).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first back press only shows the exit_App toast; the second finishes the main screen.
		main.onBackPressed();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit_App), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
