/*
 * Drives the member flows from the main screen under Robolectric. Tapping the my-tab while logged
 * out opens the login screen, and the SMS code is read back from the test server's records to
 * finish a login. The tests then check the stored member, the broadcast, my page's entries, the
 * VIP tab and the profile. The helpers inherited from AppTestSupport hold the state between steps:
 * server, logIn, waitFor, next, type and toast. mainScreen, waitForPicture and myPage are static
 * so that other test classes can reuse them; MemberPagesTest imports myPage.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.main.MainPageFragment;
import com.telmevo.activity.order.AddOrEditAddressActivity;
import com.telmevo.activity.person.AboutActivity;
import com.telmevo.activity.person.FLDJFragmentActivity;
import com.telmevo.activity.person.FeedBackActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.activity.person.MyCommentListActivity;
import com.telmevo.activity.person.MyIntegralFragmentActivity;
import com.telmevo.activity.person.PersonInfoActivity;
import com.telmevo.activity.person.UsingHelpActivity;
import com.telmevo.tool.UrlAddr;
import com.telmevo.widget.protocolDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Login, logout, my page, the VIP tab and the profile, through the main screen as a user reaches them. */
public class MemberJobsTest extends AppTestSupport {

	@Before
	public void forgetPictures() {
		// waitForPicture passes as soon as a matching key is in this memory cache, so entries left
		// by an earlier test would let it pass before this test loaded anything.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Test
	public void loginFromTheMyTabRegistersANewNumberWithItsSmsCode() throws Exception {
		MainFragmentActivity main = mainScreen();
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		LoginActivity login = next(main, LoginActivity.class);

		login.findViewById(R.id.tv_XieYi).performClick();
		// The agreement link shows a protocolDialog, and the newest dialog is taken as that one.
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement instanceof protocolDialog);
		String page = shadowOf((WebView) agreement.findViewById(R.id.wb_Protocl)).getLastLoadedUrl();
		assertEquals(UrlAddr.PROTOCOL_URL, page);
		// Fetches the agreement page over the network from the URL the WebView loaded, so the test
		// needs that address to be reachable from the test JVM.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户服务协议"));
		}
		agreement.dismiss();

		type(login, R.id.et_User_Tel, "13900001234");
		// Requesting a code makes the test server record one for the number, and smsCode then
		// reads that code back.
		login.findViewById(R.id.tv_Auto_Code).performClick();
		toast("验证码已发送");
		type(login, R.id.et_Auto_Code, server.smsCode("13900001234"));
		login.findViewById(R.id.tv_Login).performClick();
		// The login reply arrives asynchronously, so the test polls until the screen finishes
		// rather than asserting at once.
		waitFor("the login screen to close", login::isFinishing);

		assertTrue(UrlAddr.loginState());
		assertEquals("13900001234", TApplication.getInstance().loginbean().MobileNo);
		// The logged-in member's ID must equal the members row stored under the typed number,
		// which ties the login to that row.
		assertEquals(server.row("members", "MobileNo", "13900001234").getString("ID"),
				TApplication.getInstance().loginbean().ID);
		// Login is announced as a broadcast whose action is LoginActivity's class name, and any
		// recorded broadcast with that action satisfies the check.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> LoginActivity.class.getName().equals(i.getAction())));
	}

	@Test
	public void loginRefusesABadNumberAndAWrongCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Ten digits, one short of a mobile number, are refused on the client, so the server never
		// records a code for the number.
		type(login, R.id.et_User_Tel, "1390000123");
		login.findViewById(R.id.tv_Auto_Code).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(server.smsCode("1390000123"));

		type(login, R.id.et_User_Tel, "13800000001");
		login.findViewById(R.id.tv_Auto_Code).performClick();
		toast("验证码已发送");
		// Types a code that cannot match: "654321" if the real code is "123456", otherwise
		// "123456".
		type(login, R.id.et_Auto_Code, server.smsCode("13800000001").equals("123456") ? "654321" : "123456");
		login.findViewById(R.id.tv_Login).performClick();
		toast("验证码错误");
		assertFalse(UrlAddr.loginState());
		assertFalse(login.isFinishing());
	}

	@Test
	public void logoutFromMyPageReturnsHomeAndAsksForALoginAgain() {
		logIn();
		MainFragmentActivity main = mainScreen();
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		// Idling lets my page's fragment attach before its logout row is tapped.
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.tv_Back_Login).performClick();
		confirm();
		shadowOf(main.getMainLooper()).idle();

		assertFalse(UrlAddr.loginState());
		// After logout the home fragment is in the content container again.
		assertTrue(shownTab(main) instanceof MainPageFragment);
		main.findViewById(R.id.btn_Main_Order).performClick();
		// While logged out, the orders tab starts the login screen instead of switching tabs.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// The tab under the login screen stays home until the login succeeds.
		assertTrue(shownTab(main) instanceof MainPageFragment);

		// my page shows the member who logs in next
		type(login, R.id.et_User_Tel, "13800000002");
		login.findViewById(R.id.tv_Auto_Code).performClick();
		// This waits for the recorded code instead of the toast used in the first test; either
		// shows the request reached the server.
		waitFor("the code sent", () -> server.smsCode("13800000002") != null);
		type(login, R.id.et_Auto_Code, server.smsCode("13800000002"));
		login.findViewById(R.id.tv_Login).performClick();
		waitFor("the login screen to close", login::isFinishing);
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		// The member code picture for MemberID=2 shows my page reloaded for the new member, not
		// the logged-out one.
		waitForPicture("vip_code.png?MemberID=2");
		assertEquals("13800000002", text(main, R.id.head_phonenumber));
	}

	@Test
	public void myPageShowsTheMemberAndOpensEachEntry() {
		logIn();
		MainFragmentActivity main = mainScreen();
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		// The service phone is loaded asynchronously, so the test waits for it before reading the
		// other fields.
		waitFor("the service phone", () -> "400-820-8820".equals(text(main, R.id.tv_Telephone)));
		assertEquals("13800000001", text(main, R.id.head_phonenumber));
		waitForPicture("vip_code.png?MemberID=1");

		// The service row asks for confirmation, and its positive button starts an ACTION_CALL
		// with a tel: URI.
		main.findViewById(R.id.re_KeFu).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("确认拔打此电话: 400-820-8820 吗？", ((TextView) call.findViewById(R.id.zdy_message)).getText().toString());
		call.findViewById(R.id.positiveButton).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:400-820-8820", dial.getDataString());

		// entries and screens are parallel arrays: the row at index i must start the activity at
		// index i, so both must keep the same length and order.
		int[] entries = { R.id.re_Person_Info, R.id.re_My_Integral, R.id.re_FLDj, R.id.re_My_Comment, R.id.re_About,
				R.id.re_Using_Help, R.id.re_FeedBack };
		Class<?>[] screens = { PersonInfoActivity.class, MyIntegralFragmentActivity.class, FLDJFragmentActivity.class,
				MyCommentListActivity.class, AboutActivity.class, UsingHelpActivity.class, FeedBackActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity consumes the intent, so each pass sees only the activity its
			// own tap started.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void vipTabShowsThePolicyTextsAndTheGenericCardWhenLoggedOut() {
		MainFragmentActivity main = mainScreen();
		main.findViewById(R.id.btn_Main_VIP).performClick();
		// The six texts arrive asynchronously and separately, so the test waits until all of them
		// are non-empty before comparing.
		waitFor("the six texts", () -> text(main, R.id.vip_Title_One).length() > 0 && text(main, R.id.vip_Title_Two).length() > 0
				&& text(main, R.id.vip_Description_One).length() > 0 && text(main, R.id.vip_Description_Two).length() > 0
				&& text(main, R.id.tv_Tel_).length() > 0 && text(main, R.id.tv_Time_).length() > 0);
		assertEquals("会员权益", text(main, R.id.vip_Title_One));
		assertEquals("积分说明", text(main, R.id.vip_Title_Two));
		assertEquals("会员可享受上门服务优先预约、专属优惠等权益。在合作商户消费时出示会员码即可累计积分。",
				text(main, R.id.vip_Description_One));
		assertEquals("积分可在下单时抵扣现金，1积分抵扣1元。积分也可在积分兑换专区的合作商户兑换礼品。",
				text(main, R.id.vip_Description_Two));
		assertEquals("400-820-8820", text(main, R.id.tv_Tel_));
		assertEquals("客服工作时间：周一至周日 8:00-20:00", text(main, R.id.tv_Time_));
		// With nobody logged in, the tab loads the generic card picture rather than a member code.
		waitForPicture("vip_card.png");

		main.findViewById(R.id.re_KeFu).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// On this tab the call dialog carries the number in its title view, while my page puts it
		// in the message view.
		assertEquals("400-820-8820", ((TextView) call.findViewById(R.id.zdy_title)).getText().toString());
		call.findViewById(R.id.positiveButton).performClick();
		assertEquals("tel:400-820-8820", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void profileShowsTheMembersCodeAndOpensANewAddress() {
		// myPage logs in member 1, so the profile's code picture must carry MemberID=1.
		PersonInfoActivity info = next(myPage(R.id.re_Person_Info), PersonInfoActivity.class);
		waitForPicture("vip_code.png?MemberID=1");

		info.findViewById(R.id.re_Add_Address).performClick();
		Intent add = shadowOf(info).getNextStartedActivity();
		assertEquals(AddOrEditAddressActivity.class.getName(), add.getComponent().getClassName());
		// The boolean extra "add" set to true asks the address screen for a new address rather
		// than an edit.
		assertTrue(add.getBooleanExtra("add", false));
	}

	/** The main screen with a service city chosen (so no city dialog asks first). */
	static MainFragmentActivity mainScreen() {
		chooseCity();
		// setup() runs create, start and resume, so the views exist and accept clicks when this
		// returns.
		return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
	}

	private static Object shownTab(MainFragmentActivity main) {
		// Returns whatever fragment sits in the content container; callers only test its type.
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	/** Waits until a picture whose address ends so has been loaded from the server. */
	static void waitForPicture(final String end) {
		// Universal Image Loader adds a size suffix such as "_720x1280" to memory cache keys, and
		// the regex strips it before matching. For example, a key ending in
		// "vip_code.png?MemberID=1_720x1280" ends with "vip_code.png?MemberID=1" once stripped.
		// Only keys that start with the server address count.
		waitFor("the picture " + end, () -> ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(k -> k.startsWith(UrlAddr.SERVER) && k.replaceAll("_\\d+x\\d+$", "").endsWith(end)));
	}

	/** Logs in, opens my page and taps the entry. */
	static MainFragmentActivity myPage(int entry) {
		logIn();
		MainFragmentActivity main = mainScreen();
		main.findViewById(R.id.btn_Main_Person_Centre).performClick();
		// Idling attaches my page's fragment so that the entry exists to be tapped. The caller
		// receives main and picks up the started activity from it.
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		return main;
	}
}
