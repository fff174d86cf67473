package com.milevel.msg.net;

import android.content.Context;

import com.milevel.msg.data.CatModel;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the categories file and the message batches that TagUpdater names and stores them.
 */
public class Downloader {

    /**
     * Replaces the categories with those of the file at url, "id;title" a line, as
     * assets/cats.txt holds them. A failed fetch throws and leaves the categories as they are.
     */
    public static void downloadCatsFile(Context con, String url) throws Exception {
        List<CatModel> cats = new ArrayList<CatModel>();
        for (String[] line : readLines(url)) {
            CatModel cm = new CatModel();
            cm.id = line[0];
            cm.title = line[1];
            cats.add(cm);
        }
        AppDatabaseManager.addCats(cats, con);
    }

    /**
     * Stores the batch file's messages, "cat_id;text" a line, as the new messages. Returns how
     * many it stored, 0 when the fetch fails.
     */
    public static int downloadMessageFile(DownloadFile df) {
        try {
            List<MsgModel> msgs = new ArrayList<MsgModel>();
            for (String[] line : readLines(df.dbpath)) {
                MsgModel mm = new MsgModel();
                mm.cat_id = line[0];
                mm.msg = line[1];
                msgs.add(mm);
            }
            if (msgs.isEmpty()) {
                return 0;
            }
            AppDatabaseManager.addMessages(msgs, Util.con);
            return msgs.size();
        } catch (Exception e) {
            Util.Log("Batch v" + df.dbv + " failed: " + e.getMessage());
            return 0;
        }
    }

    /** The "id;text" lines of the file at url, split at their first ';'. */
    private static List<String[]> readLines(String url) throws IOException {
        HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
        int status = response.getStatusLine().getStatusCode();
        if (status != HttpStatus.SC_OK) {
            throw new IOException("HTTP " + status + " for " + url);
        }
        List<String[]> lines = new ArrayList<String[]>();
        for (String line : EntityUtils.toString(response.getEntity(), "UTF-8").split("\n")) {
            String[] parts = line.trim().split(";", 2);
            if (parts.length == 2) {
                lines.add(parts);
            }
        }
        return lines;
    }
}
