package com.milevel.msg;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.milevel.msg.util.ThemeUtils;

/**
 * The settings that the app reads: new-message notification, its ringtone, vibrate, and the
 * day/night theme, whose change relaunches the app through ThemeUtils.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, which already sets the preference list's content view.
		ThemeUtils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		findPreference("themes").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ThemeUtils.changeToTheme(SettingsActivity.this, Integer.parseInt((String) newValue));
				return true;
			}
		});
	}
}
