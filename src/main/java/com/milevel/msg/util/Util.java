/*
 * Wraps the default SharedPreferences in typed get and set helpers, alongside logging,
 * connectivity, toast, date and device-info helpers. Most helpers read preferences through the
 * static con, which must hold a Context before they run. The overloads that take a Context use
 * that Context instead. Every setter writes with commit(), which blocks until the value is stored.
 * ThemeUtils relies on getString and setString here for its "themes" key.
 */
package com.milevel.msg.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.milevel.msg.R;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Util class
 */
public class Util {

	/**
	 * Shared Context for the helpers without a Context parameter; isOnline is the only one that
	 * checks it for null before use.
	 */
	public static Context con;

	public static int getCustomFontSize(Context con) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		// Returns 26 when setCustomFontSize has never stored a value.
		int dbv = sharedPref.getInt("custom_font_size", 26);
		
		return dbv;
		
	}
	
	public static void setCustomFontSize(int size) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt("custom_font_size", size);
		// commit() writes synchronously; its success flag is not checked.
		edit.commit();
	}

	public static void Log(String text) {
		Log.v("MessageTemplate", text);
	}

	/**
	 * Appends the number after a space, so Log("count", 3) logs "count 3".
	 */
	public static void Log(String text, int v) {
		Log.v("MessageTemplate", text + " " + Integer.toString(v) );
	}

	public static boolean getBoolean(String key, boolean def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		return sharedPref.getBoolean(key, def);
	}

	/**
	 * Builds one "Label: value" line per item, each ending in a newline. If any step throws, the
	 * trace is printed and the empty string is returned.
	 */
	public static String GetDeviceInfo(Context con) {

		String s = "";

		try {
			PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(),0);
			String version = pInfo.versionName;

			StringBuilder info = new StringBuilder();
			info.append("App: " + pInfo.packageName);
			info.append("\n");
			info.append("App Version: " + version);
			info.append("\n");
			info.append("Device: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
			info.append("\n");
			info.append("OS: " + android.os.Build.VERSION.RELEASE + " " + android.os.Build.VERSION.SDK);
			info.append("\n");
			// This figure is a literal in the code, not read from the device.
			info.append("Play Ver: " + Integer.toString(6111000));
			info.append("\n");
			// Falls back to the p_version integer resource when the preference has not been set.
			int dbv = Util.getInt(con,"p_version",con.getResources().getInteger(R.integer.p_version));
			info.append("DB Ver: " + Integer.toString(dbv));
			info.append("\n");

			s = info.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	public static int getInt(String key, int def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		int v = sharedPref.getInt(key, def);
		return v;
	}

	public static long getLong(String key, long def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		long v = sharedPref.getLong(key, def);
		return v;
	}

	/**
	 * A missing key yields the empty string, not null.
	 */
	public static String getString(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		String v = sharedPref.getString(key, "");
		return v;
	}

	public static String getString(String key, String def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		String v = sharedPref.getString(key, def);
		return v;
	}

	public static void setBoolean(String key,boolean value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putBoolean(key,value);
		edit.commit();
	}

	public static void setInt(String key,int value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt(key,value);
		edit.commit();
	}

	public static void setLong(String key,long value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putLong(key,value);
		edit.commit();
	}

	public static void setString(String key,String value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString(key, value);
		edit.commit();
	}


	/**
	 * Returns the whole days elapsed since the stored last_update_time.
	 */
	public static long getLastUpdate(Context con) {
		long days = 0;

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);

		// With nothing stored, the default is now minus one day, so a first call returns 1.
		long last_update_time = Util.getLong("last_update_time", cal.getTimeInMillis() );

		long current_time = Calendar.getInstance().getTimeInMillis();

		long diff = current_time - last_update_time;
		// Integer division truncates. For example, a diff of 47 hours is 169,200,000 ms, which
		// divided by 86,400,000 gives 1.
		days = diff / (24 * 60 * 60 * 1000);
		long hours = diff / (60 * 60 * 1000);
		long minutes = diff/(1*60*1000);

		Util.Log("Last update before: " + Long.toString(days) );
		Util.Log("Last update before hh: " + Long.toString(hours) );
		Util.Log("Last update before mm: " + Long.toString(minutes) );
		// Minutes left in a 1440-minute (24-hour) window; this goes negative once more than a day
		// has passed.
		Util.Log("Last update before mm remain: " + Long.toString(1440-minutes) );

		return days;
	}

	/**
	 * Returns true only when an active network exists and is both available and connected. A null
	 * con or any exception leaves it false.
	 */
	public static boolean isOnline() {
		boolean state = false;
		try {
			if(con!=null) {
				ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm.getActiveNetworkInfo()!=null)
					if(cm.getActiveNetworkInfo().isAvailable())
						if(cm.getActiveNetworkInfo().isConnected())
							state = true;
			}
		} catch ( Exception e ) {

		}

		return state;
	}

	public static void showSuperToast(String text, int color) {
		// Uses the static con, so it needs that field set like the preference helpers; color is
		// passed straight to Style.getStyle.
		SuperToast st = SuperToast.create(con,text, SuperToast.Duration.SHORT, Style.getStyle(color, SuperToast.Animations.POPUP));
		st.show();
	}

	/**
	 * Same as the con-based overloads, but it reads through the given Context, so it works even
	 * before con is set.
	 */
	public static String getString(Context con, String key, String def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		String v = sharedPref.getString(key, def);
		return v;
	}

    public static String getVecBatchDate() {
        // Pattern yyyy_MM_dd with a fixed US locale, so the output keeps the same digits and
        // layout whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", java.util.Locale.US);
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

	public static boolean getBoolean(Context con, String key, boolean def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		return sharedPref.getBoolean(key, def);
	}

	public static void setLong(Context con, String key,long value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void setInt(Context con, String key,int value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void setString(Context con, String key,String value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static int getInt(Context con, String key,int def) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		int v = sharedPref.getInt(key, def);
		return v;
	}

	public static void setBoolean(Context con, String key,boolean value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static String getString(Context con,String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(con);
		String v = sharedPref.getString(key,"");
		return v;
	}

	/**
	 * Public mutable static that starts at 0 and is shared process-wide.
	 */
	public static int MODE = 0;

}
