/*
 * Checks that choosing theme "1" in settings restarts the app through the splash screen, and that
 * the main screen then resolves the fav1Icon attribute to the light favourite icon. An offline
 * first start runs first, and each started intent is passed on to build the next activity.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@SuppressWarnings("deprecation")
	@Test
	public void theNightThemeRelaunchesTheAppInTheNightTheme() {
		TestApp.install();
		SettingsActivity settings = TestApp.start(SettingsActivity.class, null);
		ListPreference themes = (ListPreference) settings.findPreference("themes");
		// what the list's dialog does when "1" is picked
		if (themes.getOnPreferenceChangeListener().onPreferenceChange(themes, "1")) {
			themes.setValue("1");
		}
		// This reads the earliest started intent not yet taken from this activity, which here is
		// the relaunch caused by the theme change.
		Intent relaunch = shadowOf(settings).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());

		SplashActivity splash = TestApp.start(SplashActivity.class, relaunch);
		TabMainActivity main = TestApp.start(TabMainActivity.class, shadowOf(splash).getNextStartedActivity());
		TypedValue fav = new TypedValue();
		// Passing true follows references, so resourceId holds the drawable that the current theme
		// maps the attribute to.
		main.getTheme().resolveAttribute(R.attr.fav1Icon, fav, true);
		assertEquals(R.drawable.ic_action_fav_light, fav.resourceId);
	}
}
