package com.telmevo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.activity.service.ServiceIntegralUseActivity;
import com.telmevo.stub.BackendServer;
import com.telmevo.tool.ConfigUtil;
import com.telmevo.tool.Helper_SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the backend stand-in: the server starts once, its state
 * is reseeded before each test, and the helpers wait for Volley's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
		// Reseeded before every test because tests change the tables in place (rows put, tables
		// cleared), and each test expects the seeded data.
		server.reset();
	}

	/** Logs the seeded member "1" in, as LoginActivity stores a login. */
	protected static void logIn() {
		Helper_SharedPreferences.set_sharePref("login_bean", "{\"ID\":\"1\",\"MobileNo\":\"13800000001\"}",
				RuntimeEnvironment.getApplication());
	}

	/** Stores the service city as the city dialog does (the first city of the data file). */
	protected static void chooseCity() {
		ConfigUtil.putString("location_city_bean", "{\"ID\":\"310100\",\"Value\":\"310100\",\"Name\":\"上海\"}");
	}

	/** Runs the main looper until the condition holds (network replies arrive on it). */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		// The deadline is on the wall clock. Each pass idles the main looper, checks, then sleeps
		// 20 ms, so replies coming from other threads have time to post.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// Idle before the check so that callbacks already posted run before the condition
				// is read.
				shadowOf(Looper.getMainLooper()).idle();
				// A null result counts as false.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition fails the test at once and is not retried. For
			// example, a cast of a view that is not there yet.
			throw new AssertionError(what, e);
		}
		// Reached only after the 10 s deadline.
		fail("timed out waiting for " + what);
	}

	/** Runs the main looper for a while, for replies that must not change anything. */
	protected static void settle(long millis) {
		// This only waits for time to pass, so it succeeds for up to 10 000 ms. settle(12000)
		// would hit the waitFor deadline first and fail.
		final long end = System.currentTimeMillis() + millis;
		waitFor("time to pass", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		});
	}

	/** The next activity the given one starts (not started here). */
	protected static Intent started(final Activity from) {
		// A one-element array lets the lambda keep the intent it found.
		final Intent[] intent = new Intent[1];
		waitFor("an activity started from " + from.getClass().getSimpleName(),
				() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** Waits for the next activity that the given one starts, and starts it. */
	protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
		Intent started = started(from);
		assertNotNull(started.getComponent());
		if (!started.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + started.getComponent().getClassName() + ", expected " + expected.getName());
		}
		// Built with the started intent so its extras reach the new activity; setup() runs it
		// through to visible.
		return Robolectric.buildActivity(expected, started).setup().get();
	}

	/** Waits for a dialog of the type to be the latest one and showing. */
	protected static Dialog dialog(Class<? extends Dialog> type) {
		waitFor(type.getSimpleName(),
				() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Confirms the latest ZDYDialog (delete, confirm receipt, logout). */
	protected static void confirm() {
		// No wait: the dialog must already be the latest one shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	protected static void toast(String text) {
		// Only the latest toast counts; a matching toast replaced by a later one never satisfies
		// this.
		waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Exchanges the points on the points screen, once it shows the balance, and hands the result back. */
	protected static void usePoints(Activity confirm, String balance, String points) {
		confirm.findViewById(R.id.li_integral).performClick();
		final ServiceIntegralUseActivity use = next(confirm, ServiceIntegralUseActivity.class);
		waitFor("the balance", () -> texts(use.getWindow().getDecorView()).contains(balance));
		type(use, R.id.et_Integral_Number, points);
		use.findViewById(R.id.tv_DuiHuan).performClick();
		waitFor("the quote", use::isFinishing);
		// Delivers the points screen's result to the confirmation; the request is matched by the
		// intent the points screen was started with.
		shadowOf(confirm).receiveResult(use.getIntent(), shadowOf(use).getResultCode(), shadowOf(use).getResultIntent());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The visible texts of a view tree, one a line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are not VISIBLE drop out with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add no line, so a tree with nothing shown gives "".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
