// Stand-in for a device: the app's host under Robolectric (see the README).
package com.telmevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.telmevo.tool.UrlAddr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Stand-in for a device: starts the backend stand-in, then starts the app's MAIN/LAUNCHER
 * activity from the manifest twice (a first start, then a later one), follows the screens each
 * start opens and prints what the screen it lands on shows. Run with `mvn test -Dtest=AppHost`.
 */
public class AppHost extends AppTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in at " + UrlAddr.SERVER);
		for (String run : new String[] { "first start", "later start" }) {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
			launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
					.setup().get();
			while (true) {
				final Activity from = screen;
				final Intent[] started = new Intent[1];
				try {
					waitFor("the next screen", new Callable<Boolean>() {
						@Override
						public Boolean call() {
							started[0] = shadowOf(from).getNextStartedActivity();
							return started[0] != null;
						}
					});
				} catch (AssertionError settled) {
					break;
				}
				screen = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
						.asSubclass(Activity.class), started[0]).setup().get();
			}
			System.out.println("== " + run + ": " + screen.getClass().getSimpleName() + " ==");
			System.out.print(texts(screen.getWindow().getDecorView()));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("-- dialog --");
				System.out.print(texts(dialog.getWindow().getDecorView()));
			}
		}
	}
}
