/*
 * Application subclass that, on creation, stores its context in Util's static con field and hands
 * out Analytics trackers built from the global tracker config.
 */
package com.milevel.msg;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.milevel.msg.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class UILApplication extends Application {
    
	Context con=null;

	@TargetApi(9)
    @Override
    public void onCreate() {
       super.onCreate();    
    	con=this;
    	
    	// Application.onCreate runs before any activity is created, so Util.con is set before
    	// activities call Util.
    	Util.con=con;
    }
	
	
	public enum TrackerName {
	    APP_TRACKER,
	    GLOBAL_TRACKER,
	    ECOMMERCE_TRACKER,
	  }

	  HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	  /**
	   * Each call builds a new tracker from R.xml.global_tracker, whatever trackerId is passed.
	   */
	  public synchronized Tracker getTracker(TrackerName trackerId) {
	      Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
	    return t;
	  }
        
}
