/*
 * Reads every activity the app's manifest declares and builds each through Robolectric's create,
 * start and resume steps, failing if the list is empty, if setup throws, or if an activity
 * finishes itself or lacks a decor view.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyActivityOfTheManifestOpens() throws Exception {
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
		// Without this check, an empty list would let the loop pass without testing anything.
		assertFalse(info.activities.length == 0);
		for (ActivityInfo a : info.activities) {
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), a.name);
			// asSubclass throws ClassCastException for a declared class that is not an Activity.
			Activity activity = Robolectric.buildActivity(Class.forName(a.name).asSubclass(Activity.class), intent)
					.setup().get();
			assertNotNull(a.name, activity.getWindow().getDecorView());
			// This catches an activity that calls finish() while starting, for example on an
			// intent without the extras it expects.
			assertFalse(a.name, activity.isFinishing());
		}
	}
}
