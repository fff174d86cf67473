/*
 * Persists a day or night theme choice as a string under the "themes" preference and applies it to
 * activities. changeToTheme stores the choice and restarts the launch activity.
 * onActivityCreateSetTheme then reads it back, and must run before an activity inflates its views
 * to take effect. getTheme reports the style for whatever the static cTheme last held, which is 0
 * (DAY) until either other method runs.
 */
package com.milevel.msg.util;

import android.app.Activity;
import android.content.Intent;

import com.milevel.msg.R;

public class ThemeUtils {

	/**
	 * Last theme code read or set; static, so it is shared by all callers in the process.
	 */
	private static int cTheme;
	public final static int DAY = 0;
	public final static int NIGHT = 1;

	/** Stores the chosen theme and relaunches the app's launch activity. */
	public static void changeToTheme(Activity activity, int theme) {
		cTheme = theme;

		Util.setString("themes",Integer.toString(theme));

        Intent i = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( activity.getBaseContext().getPackageName() );
        // CLEAR_TOP removes activities above an existing launch activity, so the relaunched screen
        // is rebuilt with the new theme.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);

	}
	
    /** Applies the stored theme to the Activity. */
	public static void onActivityCreateSetTheme(Activity activity) {
		// A missing preference falls back to "0" (DAY); a stored value that is not a number throws
		// NumberFormatException.
		cTheme = Integer.parseInt(Util.getString("themes","0"));

		switch (cTheme) {
			// default sits on the DAY branch, so any unknown code, such as 7, gets the day theme.
			default:
			case DAY:
				activity.setTheme(R.style.Theme_Day);
				break;
			case NIGHT:
				activity.setTheme(R.style.Theme_Night);
				break;
		}
		
	}

	public static int getTheme() {
		int cThemeId = 0;

		switch (cTheme) {
			default:
				case DAY:
					cThemeId = R.style.Theme_Day;
				break;
				case NIGHT:
					cThemeId = R.style.Theme_Night;
				break;
		}

		return cThemeId;
	}
	

}
