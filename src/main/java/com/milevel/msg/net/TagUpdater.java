/*
 * Pulls remote configuration from a Tag Manager container on a background AsyncTask, stores the
 * values in app preferences through Util, then downloads new category files and numbered message
 * batches, and finally posts a notification and launcher badge when rows were inserted.
 * start(Context) stores the context in the shared field con and runs DownloadTask; its
 * doInBackground calls startDownload, which fetches the container into the field container and
 * calls the download* readers in a fixed order, and onPostExecute then calls finishDownload on the
 * main thread. The fields remote_batch_version, update_msg and total_inserted are written during
 * the background run and read afterwards, so start must come first: the readers depend on con and
 * container being set.
 */
package com.milevel.msg.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;

import com.milevel.msg.R;
import com.milevel.msg.SplashActivity;
import com.milevel.msg.UILApplication;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.ContainerHolderSingleton;
import com.milevel.msg.util.Util;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TagUpdater {
    /**
     * Context given to start; used for preferences, resources, broadcasts and notifications.
     */
    Context con = null;
    int ctr = 0;
    /**
     * Set from the container's "p_version" by downloadUpdateSettings; startDownload's batch loop
     * counts up to it, and at 0 the loop does not run.
     */
    int remote_batch_version = 0;
    /**
     * Sum of the rows returned by Downloader.downloadMessageFile across this run's batches;
     * finishDownload does nothing unless it is above zero.
     */
    int total_inserted = 0;
    /**
     * Notification text for finishDownload; replaced by the container's "update_msg" when that
     * read succeeds.
     */
    String update_msg = "???? ?????????? ??????????";
    /**
     * Null until startDownload fetches it from ContainerHolderSingleton, so every container reader
     * must run after that fetch.
     */
    Container container = null;

    /**
     * Handles loaded container once the container is available.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            Container container = containerHolder.getContainer();
            registerCallbacksForContainer(container);
        }

        public static void registerCallbacksForContainer(Container container) {
        }
    }

    /**
     * Copies the version number, changelog and url into preferences; a non-numeric version string
     * throws NumberFormatException before the changelog and url are saved, and the catch swallows
     * it.
     */
    private void checkAppVersion() {
        try {
            int curr_app_ver = Integer.parseInt(container.getString("curr_app_ver2"));
            Util.setInt(con, "curr_app_ver", curr_app_ver);
            Util.Log("App Version: " + Integer.toString(curr_app_ver));
            // get changelog
            String curr_app_ver_log = container.getString("curr_app_ver_log2");
            String curr_app_ver_url = container.getString("curr_app_ver_url2");
            Util.setString(con, "curr_app_ver_log", curr_app_ver_log);
            Util.setString(con, "curr_app_ver_url", curr_app_ver_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Broadcasts a badge-count intent for launchers that listen for this action; with no launcher
     * activity found for this package, nothing is sent.
     */
    public void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        // Caps the badge, so 120 inserted rows show as 45.
        if (count > 45) {
            count = 45;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        
        context.sendBroadcast(intent);

    }

    /**
     * Queries every activity answering MAIN/LAUNCHER and returns the class name of the first whose
     * package matches ours, compared without case; null if none matches.
     */
    public String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            {
                if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                    String className = resolveInfo.activityInfo.name;
                    return className;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread from onPostExecute, after the batch loop has summed total_inserted;
     * a run that inserted nothing records, notifies and tracks nothing.
     */
    private void finishDownload() {
	    if (total_inserted > 0) {
            Util.setLong(con, "last_update_time", Calendar.getInstance().getTimeInMillis());
            boolean shownot = Util.getBoolean(con, "notifications_new_message", true);
	        // Read after the loop stored the last batch version that yielded rows, so the
	        // analytics action reports the version reached.
	        int local_p_version = Util.getInt("p_version", 0);
            // Notification and badge depend on the user's preference, which defaults to true; the
            // analytics event below is sent either way.
            if (shownot) {                
                generateNotification(con, update_msg);
                // Set Count
                try {
                    setBadge(con, total_inserted);     
                } catch (Exception e) {
                    e.printStackTrace();
                }                
            }
            	try {
					// format current date
	                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	                String currentDateandTime = sdf.format(new Date());
	                String ver = Integer.toString(local_p_version);
	                try {
	                	// Screen "UPDATE", category "Update", action the batch version, label the
	                	// date.
	                	sendEvent("UPDATE", "Update", ver, currentDateandTime); // tracker
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                
				} catch (Exception e) {
					e.printStackTrace();
				}
            

	    }

    }

    @SuppressWarnings("deprecation")
    private void generateNotification(Context context, String message) {
        int icon = R.drawable.ic_notify;
        try {
            long when = System.currentTimeMillis();
            NotificationManager notificationManager =
                    (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            
            // Flags that new content arrived, stored alongside the notification being posted.
            Util.setBoolean("is_new", true);
            // get ring tone
            String strRingtonePreference = Util.getString(con, "notifications_new_message_ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            Uri alarmSound = Uri.parse(strRingtonePreference);
            boolean show_vib = Util.getBoolean(con, "notifications_new_message_vibrate", false);
            notification.sound = alarmSound;
            if (show_vib) {
                // OR-ing keeps any other default flags while adding vibration.
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            String title = context.getString(R.string.app_name);
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.putExtra("new", true);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // notifyMessage's intent is the same but for this extra, so the extra is updated.
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(
                    context, title, message, contentIntent);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Id 0 means each update replaces the previous update notification; notifyMessage uses
            // id 1, so the two coexist.
            notificationManager.notify(0, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void notify(Context context, int msg_type, String message, String url) {
        int icon = R.drawable.ic_notify;
        try {
            long when = System.currentTimeMillis();
            NotificationManager notificationManager =
                    (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            String title = context.getString(R.string.app_name);
            Intent notificationIntent = null;
            if (msg_type == 2) {
                // msg_type 2: open the given url
                notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, 0, notificationIntent, 0);
            notification.setLatestEventInfo(
                    context, title, message, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendEvent(String sn, String categoryId, String actionId, String labelId) {
        // The cast requires the application context to be a UILApplication, otherwise it throws
        // ClassCastException.
        Tracker t = ((UILApplication) con.getApplicationContext()).getTracker(UILApplication.TrackerName.GLOBAL_TRACKER);
        // The screen name tags only this hit; clearing it to null afterwards keeps later hits from
        // the shared tracker from carrying it.
        t.setScreenName(sn);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(categoryId)
                .setAction(actionId)
                .setLabel(labelId)
                .build());
        t.setScreenName(null);
    }

    /**
     * Compares with the stored list, which defaults to the resource string; only a changed list is
     * saved, flagged as updated and passed to AppDatabaseManager.addTop10, so an identical list
     * causes no database write.
     */
    private void setTop10(String top10) {
        String oldTop10 = Util.getString("top10", con.getString(R.string.top10));
        // Logs the count of space-separated entries, so "a b c" logs 3.
        Util.Log("Top100: " + Integer.toString(top10.split(" ").length));
        Util.Log("Top100: " + top10);
        if (!top10.equals(oldTop10)) {
            Util.setString("top10", top10);
            Util.setBoolean("top10_updated", true);
            AppDatabaseManager.addTop10(top10, con);
        }
    }

    private void downloadCats() {
        // The version stored by the last download; 1 is the bundled categories file's.
        int c_local_version = Util.getInt("c_version", 1);
        try {
            int c_version = Integer.parseInt(container.getString("c_version"));
            String c_url = container.getString("c_url");
            // A remote version above the stored one triggers one download of that version.
            if (c_local_version < c_version) {
                Util.Log("Download CATS: " + Integer.toString(c_version));
                Downloader.downloadCatsFile(con, c_url);
                // Saved only after downloadCatsFile returns, so if it throws the old version stays
                // and the download is retried on the next run.
                Util.setInt("c_version", c_version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Performs the same reads and writes as downloadUpdateSettings.
     */
    private void downloadHostTypeSettings() {
        // update_all
        String update_all = container.getString("update_all");
        // remote_batch_version
        remote_batch_version = Integer.parseInt(container.getString("p_version"));
        Util.setString(con, "update_all", update_all);
        // Message
        try {
            update_msg = container.getString("update_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadSettings() {

        // Any failing read in this block skips the remaining reads and saves of the block; the
        // grid_backs_count parse has its own try so a non-numeric value does not undo the earlier
        // saves.
        try {
            // read: grid_backs_count
            String grid_backs_count = container.getString("grid_backs_count");
            // read: f_url             
            String f_url = container.getString("f_url");
            // read: flickr_api_key             
            String flickr_api_key = container.getString("flickr_api_key");
            // save
            Util.setString(con, "f_url", f_url);
            Util.setString("flickr_api_key", flickr_api_key);

            String help_url = container.getString("help_url");
            // save
            Util.setString("help_url", help_url);

            // save
            try {
                Util.setInt(con, "grid_backs_count", Integer.parseInt(grid_backs_count));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Separate try, so a failure in the top list leaves the settings above saved and
        // upload_email still read.
        try {
            // read: top100
            String top10 = container.getString("top100");
            // save
            setTop10(top10);

        } catch (Exception e) {
            e.printStackTrace();
        }

    	  // Outside any try: an exception here propagates to startDownload, which then skips every
    	  // later reader and the batch loop.
    	  String upload_email = container.getString("upload_email");
          // save
          Util.setString(con, "upload_email", upload_email);

    }

    /**
     * No try here: a non-numeric max_full_ads_count or ad_wait throws NumberFormatException into
     * startDownload, skipping the remaining saves, downloadFbSettings, downloadCats and the batch
     * loop.
     */
    private void downloadAdMobSettings() {
        String admob_banner_size = container.getString("admob_banner_size");
        String ad_wait =  container.getString("ad_wait");
        String show_ad =  container.getString("show_ad");
        String show_back_ad =  container.getString("show_back_ad");
        String max_full_ads_count =  container.getString("max_full_ads_count");
        
        Util.setInt(con, "max_full_ads_count", Integer.parseInt(max_full_ads_count));
        Util.setString(con, "show_ad", show_ad);
        Util.setString(con, "show_back_ad", show_back_ad);
        
        Util.setInt(con, "ad_wait",  Integer.parseInt(ad_wait));
        
        Util.setString(con, "admob_banner_size", admob_banner_size);
    }

    /**
     * Runs on the AsyncTask worker thread; a failure anywhere in the outer try ends the run, and
     * finishDownload still follows with whatever total_inserted reached.
     */
    private void startDownload() {

        try {
        	
            // get container
            container = ContainerHolderSingleton.getContainerHolder().getContainer();
            // Download Batches
            String update_times = Util.getString("update_times", "16");
            // Gates the batch loop: with a value below 1, no batch is downloaded this run.
            long days = Util.getLastUpdate(con);
    
            // Order matters: downloadUpdateSettings must run before the loop because it sets
            // remote_batch_version and the stored update_all value read below.
            downloadSettings(); // top100, help ...etc
            downloadUpdateSettings();
            downloadAdMobSettings();
            downloadFbSettings();
            downloadCats();

            // Falls back to the resource integer when no version has been stored.
            int local_batch_version = Util.getInt("p_version", con.getResources().getInteger(R.integer.p_version));
            Util.Log("local_batch_version " + Integer.toString(local_batch_version));
            Util.Log("remote_batch_version " + Integer.toString(remote_batch_version));
            // "1" keeps fetching successive batches in one run; any other value fetches at most
            // one.
            boolean update_all = Util.getString("update_all").equals("1");

            try {
                downloadMessageSettings();
            } catch (Exception e) {
            }


            Util.Log("Days: ", (int) days);
            int sleep = 1500;
            if (days >= 1) {
                // With local 5, remote 8 and update_all "1", it fetches v6, v7 and v8 in turn;
                // with update_all not "1", only v6.
                while (local_batch_version < remote_batch_version) {
                    local_batch_version++;
                    // The batch url lives under key "v" plus the version, such as "v6".
                    String batch_url = container.getString("v" + Integer.toString(local_batch_version));
                    Util.Log("Downloading Photoset: v" + Integer.toString(local_batch_version) + " " + batch_url);
                    // download the batch
                    DownloadFile df = new DownloadFile();
                    df.dbv = local_batch_version;
                    df.dbpath = batch_url;
                    int res = Downloader.downloadMessageFile(df);
                    // p_version only advances when the file yielded rows. A batch that returns 0
                    // ends this run, so no later batch moves the stored version past it, and it
                    // is requested again on the next run.
                    if (res > 0) {
                        Util.setInt("p_version", local_batch_version);
                        total_inserted += res;
                    }
                    if (!update_all || res <= 0) {
                        // exit
                        break;
                    }
                }
            }

            sleep += 100;
            // Sleeps 1600 ms on the worker thread, which delays onPostExecute and so
            // finishDownload.
            Thread.sleep(sleep);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each call overwrites con and starts a fresh DownloadTask; execute must be called on the main
     * thread, and a failure to start is ignored.
     */
    public void start(Context con) {

        // set
        this.con = con;
        // start download in an async task
        try {
            DownloadTask task = new DownloadTask();
            task.execute((Object) null);
        } catch (Exception e) {
        }
    }

    /**
     * Any version differing from the stored one, higher or lower, rebuilds the table: all rows are
     * deleted and entries 1..vec_totals added from keys such as v_1_name and v_1_ps.
     */
    private int downloadVacationSettings() {
        try {
            // 1- read elements            
            String remote_vec_version = container.getString("vec_version");
            String remote_vec_total = container.getString("vec_totals");
            int local_vec_version = Util.getInt(con, "vec_version", 0);
            // 2- download and process if new version exists  		
            if (Integer.parseInt(remote_vec_version) != local_vec_version) {
                AppDatabaseManager.deleteVec(con);
                for (int i = 1; i <= Integer.parseInt(remote_vec_total); i++) {
                    String v_name = container.getString("v_" + Integer.toString(i) + "_name");
                    String v_ps = container.getString("v_" + Integer.toString(i) + "_ps");
                    AppDatabaseManager.addVec(v_name, Integer.toString(i), v_ps, con);
                }
                // Stored only after every entry is added, so a failure midway leaves the version
                // unchanged and the rebuild repeats next run.
                Util.setInt(con, "vec_version", Integer.parseInt(remote_vec_version));
                Util.setBoolean("vec_updated", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns total_inserted, which this method does not change.
        return total_inserted;
    }

    @SuppressWarnings("deprecation")
    private void notifyMessage(Context context, String message, String title) {
        int icon = R.drawable.ic_notify;
        try {
            long when = System.currentTimeMillis();
            NotificationManager notificationManager =
                    (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent =
                    PendingIntent.getActivity(context, 0, notificationIntent, 0);
            notification.setLatestEventInfo(
                    context, title, message, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The update_all and p_version reads are not in a try: a missing or non-numeric p_version
     * throws into startDownload and aborts the run before the AdMob, share, category and batch
     * steps.
     */
    private void downloadUpdateSettings() {

        // update_all
        String update_all = container.getString("update_all");
        // remote_batch_version
        remote_batch_version = Integer.parseInt(container.getString("p_version"));
        Util.setString(con, "update_all", update_all);
        // Message
        try {
            // Own try, so a failure keeps the previous update_msg.
            update_msg = container.getString("update_msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Inner class so it reaches TagUpdater's fields; onPostExecute runs on the main thread only
     * after doInBackground returns, so finishDownload sees the final total_inserted.
     */
    class DownloadTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object v) {
            TagUpdater.this.finishDownload();
        }

        @Override
        protected Object doInBackground(Object... params) {
            startDownload(); // start download
            return null;
        }
    }
    
    private void downloadFbSettings() {   
        // Both values are read before either is saved, so a failing second read saves neither.
        try {
            // fb_share_link
            String fb_share_link = container.getString("fb_share_link");
            // fb_share_image
            String fb_share_image = container.getString("fb_share_image");
            // save
            Util.setString(con, "fb_share_link", fb_share_link);
            Util.setString(con, "fb_share_image", fb_share_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    private void downloadMessageSettings() {   
        try {
            // Keys come from Util.getVecBatchDate: a value X gives "m_X" for the text and "t_X"
            // for the title, stored as msg_text_X and msg_title_X.
            String msgBatchDate = "m_"+Util.getVecBatchDate();
            String titleBatchDate = "t_"+Util.getVecBatchDate();
            // msg
            String msg = container.getString(msgBatchDate);
            // title
            String title = container.getString(titleBatchDate);
            // save
            Util.setString("msg_title_" + Util.getVecBatchDate(), title);
            Util.setString("msg_text_" + Util.getVecBatchDate(), msg);
            // notify once per batch date
            if (msg != null && (msg.length() > 0) && !Util.getBoolean(con, msgBatchDate, false)) {    
            	// Marked before posting, so the message is not notified again even if posting
            	// fails.
            	Util.setBoolean(con, msgBatchDate, true);
            	notifyMessage(con, msg, title);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
