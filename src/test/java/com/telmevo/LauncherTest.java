package com.telmevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestSupport {

	@Test
	public void launcherStartsUnderTheApplicationAndShowsItsLayout() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telmevo");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(WelcomeActivity.class.getName(), info.activityInfo.name);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, main).setup().get();
		assertTrue(welcome.getApplication() instanceof TApplication);
		assertNotNull(welcome.findViewById(R.id.frame));
	}
}
