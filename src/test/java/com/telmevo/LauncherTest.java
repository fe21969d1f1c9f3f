/*
 * Checks that the launcher intent resolves to WelcomeActivity, which runs under TApplication and
 * inflates its layout. It also checks that several fragment-holding screens survive recreate while
 * logged in with a stored city.
 */
package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.telmevo.activity.gwsc.GWSCFragmentActivity;
import com.telmevo.activity.main.MainFragmentActivity;
import com.telmevo.activity.main.MainOrderActivity;
import com.telmevo.activity.person.FLDJFragmentActivity;
import com.telmevo.activity.person.MyIntegralFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class LauncherTest extends AppTestSupport {

	@Test
	public void launcherStartsUnderTheApplicationAndShowsItsLayout() throws Exception {
		// setPackage limits resolution to this app's own launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telmevo");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(WelcomeActivity.class.getName(), info.activityInfo.name);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, main).setup().get();
		assertTrue(welcome.getApplication() instanceof TApplication);
		assertNotNull(welcome.findViewById(R.id.frame));
	}

	@Test
	public void screensWithFragmentsAreBuiltAgainWhenTheSystemRecreatesThem() {
		logIn();
		chooseCity();
		for (Class<? extends Activity> screen : Arrays.asList(MainFragmentActivity.class, GWSCFragmentActivity.class,
				MainOrderActivity.class, MyIntegralFragmentActivity.class, FLDJFragmentActivity.class)) {
			// recreate destroys the activity and builds it again from its saved state, as the
			// system does; settle then lets the replies arrive before checking that it did not
			// finish.
			Activity again = Robolectric.buildActivity(screen).setup().recreate().get();
			settle(300);
			assertFalse(screen.getSimpleName(), again.isFinishing());
		}
	}
}
