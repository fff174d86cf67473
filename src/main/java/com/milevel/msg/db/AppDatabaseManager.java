/*
 * Static helpers over one SQLite database file kept in the app's files directory, under the name
 * held in the dbname string resource. Each method opens its own read-write connection, does its
 * work and closes it, so no connection or other state is shared between calls.
 * copyMessagesDatabase has to run before the others: it creates that file by unpacking a zip
 * archive when the file is missing. Reads go through the vmsg view and the msg_cat table and map
 * columns by position into MsgModel and CatModel. Writes set flag columns (IS_NEW, IS_SEEN, FAV,
 * IS_TOP, IS_SHOW) on the message and category tables; most methods swallow exceptions, while
 * addMessages and addCats rethrow them.
 */
package com.milevel.msg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milevel.msg.R;
import com.milevel.msg.data.CatModel;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The database path is rebuilt on every call by joining getFilesDir().getPath(), which has no
 * trailing separator, with the dbname resource. That resource therefore has to start with a
 * separator for the file to sit inside the files directory, as the zip path in unpackZip does with
 * its leading slash.
 */
public class AppDatabaseManager {

    /**
     * Adds a batch of incoming messages and flags them and their categories as new. The flag
     * resets and all inserts run inside one transaction, so they are committed together once
     * setTransactionSuccessful is reached.
     */
    public static void addMessages(List<MsgModel> msgList, Context myContext) throws Exception {


        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            // This "0" is used only if the query returns no row. On an empty table max(ID) returns
            // a single NULL row, so getString gives null and Integer.parseInt below throws; the
            // catch then rethrows.
            String max = "0";
            Cursor cursor = db.rawQuery("select max(ID) from messages", null);
            if (cursor.moveToFirst()) {
                max = cursor.getString(0);
            }
            cursor.close();
            int cat_last_id = Integer.parseInt(max) + 1;
            db.beginTransaction();
            // IS_NEW is cleared on every category and every message before inserting. After the
            // call, only this batch and its categories are flagged. For example, messages from the
            // previous batch stop appearing in getNewMessages.
            ContentValues update = new ContentValues();
            update.put("IS_NEW", "0");
            db.update("MSG_CAT", update, null, null);
            db.update("MESSAGES", update, null, null);
            for (MsgModel cm : msgList) {
                ContentValues newTaskValue = new ContentValues();
                newTaskValue.put("MESSAGE", cm.msg);
                // The message's category id goes into the MSG_CAT column of the message row, which
                // vmsg later exposes as msg_cat for the per-category queries.
                newTaskValue.put("MSG_CAT", cm.cat_id);
                newTaskValue.put("fav", 0);
                // New rows start unseen and not favourite, so the unseen-first lists show them
                // ahead of messages the user has already opened.
                newTaskValue.put("IS_NEW", 1);
                newTaskValue.put("IS_seen", 0);
                String id = cm.cat_id;
                db.insert("MESSAGES", null, newTaskValue);
                cat_last_id++;
                // A fresh ContentValues is used so IS_NEW is set on just the category named by
                // this message. If several messages share a category, the same row is simply set
                // again.
                update = new ContentValues();
                update.put("IS_NEW", "1");
                String args[] = new String[]{id};
                db.update("MSG_CAT", update, "ID=?", args);
            }
            // The transaction commits only here, after every row has been inserted. The connection
            // is closed after endTransaction.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The caller counts the messages as stored only when this returns.
            throw ex;
        }
    }


    /**
     * Stores one saved filter text as a new MSG_FILTER row. Nothing checks for an existing row
     * with the same text, and any failure is silently ignored.
     */
    public static void addMsgFilter(String filter, Context myContext) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues newTaskValue = new ContentValues();
            newTaskValue.put("FILTER_TEXT", filter);
            db.insert("MSG_FILTER", null, newTaskValue);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Counts the favourite messages of one category through the vmsg view, with the category id
     * bound as a parameter. If anything fails, count keeps its "0" default and the method returns
     * 0.
     */
    public static int getFavMessagesCount(Context myContext, String cat_id) {
        String count = "0";
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " count(*) FROM [vmsg] " + " WHERE msg_cat = ? and fav = 1";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{cat_id});

            // count(*) yields exactly one row, so the loop runs once and count takes that number
            // as text.
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        // The parse sits outside the try, but count always holds either the "0" default or the
        // numeric text from count(*).
        return Integer.parseInt(count);
    }

    /**
     * Returns every favourite message, newest id first, across all categories. Unlike the other
     * list readers, this query has no IS_SHOW condition.
     */
    public static List<MsgModel> getFavMessages(Context myContext) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE fav = 1 order by id desc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    // vmsg columns are read by position: 0 id, 1 text, 2 category id, 3 fav, 4
                    // category name, 5 is_new, 6 is_seen. Every reader in this class relies on
                    // that order. A flag is true only for the exact text "1". A NULL flag gives a
                    // null string, so equals throws and the list stops at the rows already added.
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }

    /**
     * Unpacks the database only when the file does not yet exist, so an existing file keeps its
     * favourites, seen marks and other user changes. The boolean from unpackZip is not used here.
     */
    public static void copyMessagesDatabase(Context con) {
        try {
            File newdb = new File(con.getFilesDir().getPath() + con.getResources().getString(R.string.dbname));
            if (!newdb.exists()) {
                unpackZip(con);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the expected path, then reports whether a file exists there. Returns false if reading
     * the resource or the file check throws.
     */
    public static boolean isDatabaseExists(Context con) {
        boolean result = false;
        try {
            Util.Log(con.getFilesDir().getPath() + con.getResources().getString(R.string.dbname));
            File myfile = new File(con.getFilesDir().getPath() + con.getResources().getString(R.string.dbname));

            if (myfile.exists()) {
                result = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the categories whose is_show is 1. Categories hidden through addCatVisible are left
     * out; getAllCats returns them all.
     */
    public static List<CatModel> getCats(Context myContext) {
        List<CatModel> catList = new ArrayList<CatModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = db.rawQuery("select * from msg_cat where is_show=1", null);
            if (cursor.moveToFirst()) {
                do {
                    CatModel cm = new CatModel();
                    cm.id = cursor.getString(0);
                    cm.title = cursor.getString(1);
                    // Column 2 is read as text and parsed as a number. For example, "3" gives
                    // isNew true and newCount 3, while "0" gives false and 0. A NULL or
                    // non-numeric value throws, and the list returned holds only the categories
                    // read before it.
                    String temp = cursor.getString(2);

                    cm.isNew = Integer.parseInt(temp) > 0;
                    cm.newCount = Integer.parseInt(temp);
                    cm.isVisible = cursor.getString(3).equals("1");

                    // String.replace removes every occurrence of this literal text, including its
                    // trailing space, from the title, not only a leading one.
                    cm.title = cm.title.replace("????? ", "");
                    catList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return catList;
    }

    /**
     * Returns true only when the whole archive is read without an IOException. Each entry opens a
     * new output stream on the database path, which truncates the file before the entry's bytes
     * are written.
     */
    private static boolean unpackZip(Context con) { // every entry of files/mersal.zip is written to the database file

        String zipname = con.getFilesDir().getPath() + "/mersal.zip";

        InputStream is;
        ZipInputStream zis;
        boolean result = false;
        try {
            is = new FileInputStream(new File(zipname));
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                // Each read fills the 1024-byte buffer with up to that many bytes. Those bytes go
                // through baos to the file, and reset empties baos afterwards. For example, reads
                // of 1024 and then 700 bytes write 1024 and then 700 bytes, with no earlier chunk
                // written again.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                String filename = con.getResources().getString(R.string.dbname);
                FileOutputStream fout = new FileOutputStream(con.getFilesDir().getPath() + filename);

                // reading and writing
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                // Closing the output stream after each entry flushes its bytes to the file before
                // the next entry is read. closeEntry then moves the zip stream past the entry.
                fout.close();
                zis.closeEntry();
            }
            zis.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a reading list with the chosen message first, then unseen matches, then seen matches,
     * each newest first. Rows with the chosen message's id are skipped so it appears only once.
     * For example, with msg_id "42" the list is 42, then unseen matches, then seen matches. filter
     * is spliced in as a raw SQL condition. A condition using OR needs its own parentheses, or AND
     * binds to its last term only.
     */
    public static List<MsgModel> getAllFilterMessages(Context myContext, String filter, String msg_id) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            // getMessage returns a model with null fields if the id is missing or hidden. The list
            // then starts with that empty model, and because equals(null) is false, no row is
            // skipped.
            MsgModel selectedMsg = AppDatabaseManager.getMessage(myContext, msg_id);
            msgList.add(selectedMsg);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE  " + " " + filter + " and IS_SEEN = 0 and IS_SHOW = 1 order by id desc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }
            // The second query repeats the first with IS_SEEN = 1, so seen messages are added
            // after all unseen ones and not mixed among them by id.
            selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE " + filter + " and IS_SEEN = 1 and IS_SHOW = 1 order by id desc";
            cursor.close();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }

    /**
     * Returns at most 300 visible messages of one category, newest id first. The category id is
     * bound as a parameter, not spliced into the SQL.
     */
    public static List<MsgModel> getAllMessages(Context myContext, String cat_id) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE msg_cat = ? and IS_SHOW = 1 order by id desc limit 300 ";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{cat_id});
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }

    /**
     * Loads one visible message by id into a single model. If more than one row comes back, the
     * loop overwrites the model and the last row wins. With no matching row, the blank model is
     * returned with its fields at their defaults.
     */
    public static MsgModel getMessage(Context myContext, String msg_id) {
        MsgModel cm = new MsgModel();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE id = ? and IS_SHOW = 1 order by id desc";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{msg_id});
            if (cursor.moveToFirst()) {
                do {
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return cm;
    }

    /**
     * Marks one message as seen, which moves it to the second half of the two-part reading lists.
     * SQLite table names are case-insensitive, so MESSAGEs names the same table as MESSAGES.
     */
    public static void setSeen(String id, Context myContext) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("IS_SEEN", 1);
            String args[] = new String[]{id};
            db.update("MESSAGEs", values, "ID=?", args);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Writes fav as the text of the given int. The favourite queries match fav = 1, so 1 marks a
     * message and 0 clears it. The logged result is the number of rows changed, where 0 means no
     * message had that id.
     */
    public static void setFavorite(String id, Context myContext, int fav) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("FAV", Integer.toString(fav));
            String args[] = new String[]{id};
            int res = db.update("MESSAGEs", values, "ID=?", args);
            Util.Log("setFav", res);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns visible messages matching a raw SQL condition appended after "IS_SHOW = 1 and".
     * There is no ORDER BY, so rows come in whatever order SQLite produces. As in
     * getAllFilterMessages, a condition with OR needs its own parentheses to stay under the
     * IS_SHOW test.
     */
    public static List<MsgModel> getFilterMessages(Context myContext, String filter) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE    IS_SHOW = 1 and " + filter;
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }


    /**
     * Category version of the reading list: the chosen message first, then the category's unseen
     * messages, then its seen ones, each newest first. The chosen id is skipped in both passes. No
     * 300-row limit applies here, unlike the two-argument overload.
     */
    public static List<MsgModel> getAllMessages(Context myContext, String cat_id, String msg_id) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            MsgModel selectedMsg = AppDatabaseManager.getMessage(myContext, msg_id);
            msgList.add(selectedMsg);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE msg_cat = ? and IS_SEEN = 0 and IS_SHOW = 1 order by id desc";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{cat_id});
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }
            // The seen pass runs only after the unseen pass has been fully added, so the list
            // keeps its unseen-first order.
            selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE msg_cat = ? and IS_SEEN = 1 and IS_SHOW = 1 order by id desc";
            cursor.close();
            cursor = db.rawQuery(selectQuery, new String[]{cat_id});
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }


    public static void deleteVec(Context con) {

    }

    public static void addVec(String v_name, String string, String v_ps, Context con) {


    }

    /**
     * Returns every visible message still flagged new, newest id first. These are the messages
     * from the latest addMessages batch. The raw IS_SEEN text of each row is logged before it is
     * mapped.
     */
    public static List<MsgModel> getNewMessages(Context myContext) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE is_new = 1 and IS_SHOW = 1 order by id desc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    Util.Log(cursor.getString(6));
                    cm.isSeen = cursor.getString(6).equals("1");
                    msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }

    /**
     * Same layout as the other reading lists, but limited to visible messages flagged new. The
     * chosen message comes first, then unseen, then seen.
     */
    public static List<MsgModel> getAllNewMessages(Context myContext, String msg_id) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            MsgModel selectedMsg = AppDatabaseManager.getMessage(myContext, msg_id);
            msgList.add(selectedMsg);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE  " + " is_new=1 and IS_SEEN = 0  and IS_SHOW = 1 order by id desc";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }
            selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE is_new=1 and IS_SEEN = 1 and IS_SHOW = 1 order by id desc";
            cursor.close();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }

            // Close errors are swallowed in this inner try. A failure in the queries reaches the
            // outer catch, which prints it and still returns the messages gathered so far.
            try {
                cursor.close();

                db.close();
            } catch (Exception e) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return msgList;
    }

    /**
     * Ranks the "top" messages from space-separated ids, where position gives rank. For example,
     * "17 5 9" sets IS_TOP to 1 on message 17, 2 on 5 and 3 on 9. Consecutive spaces produce empty
     * tokens that still use up a rank number: "17  5" gives message 5 rank 3.
     */
    public static void addTop10(String ids, Context myContext) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("IS_TOP", 0);
            // Every earlier rank is cleared first, so only the ids in this call stay ranked. This
            // reset runs before the transaction begins, so it is not part of it.
            db.update("MESSAGEs", values, "IS_TOP>0", null);
            values.clear();
            values.put("IS_TOP", 1);

            db.beginTransaction();
            String[] split_ids = ids.split(" ");
            int ctr = 1;
            for (String id : split_ids) {
                // Each token is trimmed and bound as a parameter. A token matching no message id
                // updates nothing, and the logged count shows 0.
                String args[] = new String[]{id.trim()};
                values.clear();
                values.put("IS_TOP", ctr++);
                int res = db.update("MESSAGEs", values, "ID=?", args);
                Util.Log("TOP IMG Updated: ", res);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Closing is in its own try, so a failure while closing is ignored once the updates have
        // committed.
        try {
            db.close();
        } catch (Exception e) {
        }
    }


    /**
     * Reading list for ranked messages: the chosen one first, then unseen ranked messages, then
     * seen ones. Each part is ordered by rank, not by id.
     */
    public static List<MsgModel> getAllTopMessages(Context myContext, String msg_id) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            MsgModel selectedMsg = AppDatabaseManager.getMessage(myContext, msg_id);
            msgList.add(selectedMsg);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE  " + " is_top>0 and IS_SEEN = 0 and IS_SHOW = 1 order by is_top ";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }
            selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE is_top>0 and IS_SEEN = 1 and IS_SHOW = 1 order by is_top ";
            cursor.close();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    if (!cm.id.equals(selectedMsg.id))
                        msgList.add(cm);
                } while (cursor.moveToNext());
            }

            try {
                cursor.close();

                db.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return msgList;
    }

    /**
     * Returns every visible ranked message in rank order, so the message given rank 1 by addTop10
     * comes first.
     */
    public static List<MsgModel> getTopMessages(Context myContext) {
        List<MsgModel> msgList = new ArrayList<MsgModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "SELECT " + " * FROM [vmsg] " + " WHERE is_top>0  and IS_SHOW = 1 order by is_top ";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MsgModel cm = new MsgModel();
                    cm.id = cursor.getString(0);
                    cm.msg = cursor.getString(1);
                    cm.cat_id = cursor.getString(2);
                    cm.isFav = cursor.getString(3).equals("1");
                    cm.cat_name = cursor.getString(4);
                    cm.isNew = cursor.getString(5).equals("1");
                    cm.isSeen = cursor.getString(6).equals("1");
                    msgList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();
        } catch (Exception e) {
        }
        return msgList;
    }

    /**
     * Resets favourite, seen, new and rank flags on every message with an id above 0. Category
     * rows, including their IS_NEW and IS_SHOW values, are not touched.
     */
    public static void initDatabase(Context myContext) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath()
                    + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("FAV", 0);
            values.put("IS_SEEN", 0);
            values.put("IS_NEW", 0);
            values.put("IS_TOP", 0);
            String args[] = new String[]{"0"};
            int res = db.update("MESSAGEs", values, "ID>?", args);
            Util.Log("setFav", res);
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Sets IS_SHOW on one category to i. getCats lists only categories where is_show is 1, so 1
     * shows a category and any other value hides it.
     */
    public static void addCatVisible(String id, Context con, int i) {

        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(con.getFilesDir().getPath()
                    + con.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("IS_SHOW", i);
            String args[] = new String[]{id};
            db.update("MSG_CAT", values, "ID=?", args);
            db.close();
        } catch (Exception e) {
        }
    }


    /**
     * Reads every category with the same column mapping, number parsing and title clean-up as
     * getCats, but without the is_show condition. Hidden categories are included here.
     */
    public static List<CatModel> getAllCats(Context myContext) {
        List<CatModel> catList = new ArrayList<CatModel>();
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            String selectQuery = "select * from msg_cat";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    CatModel cm = new CatModel();
                    cm.id = cursor.getString(0);
                    cm.title = cursor.getString(1);
                    String temp = cursor.getString(2);

                    cm.isNew = Integer.parseInt(temp) > 0;
                    cm.newCount = Integer.parseInt(temp);
                    cm.isVisible = cursor.getString(3).equals("1");

                    cm.title = cm.title.replace("????? ", "");
                    catList.add(cm);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return catList;
    }

    /**
     * Rebuilds the category table from the cats.txt asset by parsing each line and handing the
     * full list to addCats.
     */
    public static void readCatsFile(Context con) {


        try {
            List<CatModel> catList = new ArrayList<CatModel>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getAssets().open("cats.txt")));

            // read the whole asset, one category per line as "id;title"
            StringBuilder sb = new StringBuilder();
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine + "\n");
                mLine = reader.readLine();
            }
            reader.close();
            // split drops trailing empty strings, so a final newline adds no empty line. A blank
            // line in the middle becomes a line with no ";".
            String[] lines = sb.toString().split("\n");
            for (String line : lines) {
                CatModel cm = new CatModel();
                // Each line is "id;title", and any further ";" fields are ignored. For example,
                // "3;Sports" gives id "3" and title "Sports". A line without ";" throws at index
                // 1, which skips addCats, so the stored categories stay as they were.
                cm.id = line.split(";")[0];
                cm.title = line.split(";")[1];
                catList.add(cm);

            }
            AppDatabaseManager.addCats(catList, con);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces all categories: every msg_cat row is deleted, then each model's id and title are
     * inserted, inside one transaction that commits once setTransactionSuccessful runs. Columns
     * other than ID and NAME take the table's defaults for the new rows.
     */
    public static void addCats(List<CatModel> catList, Context myContext) throws Exception {


        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(myContext.getFilesDir().getPath() + myContext.getResources().getString(R.string.dbname), null, SQLiteDatabase.OPEN_READWRITE);
            db.beginTransaction();
            db.delete("msg_cat", null, null);
            for (CatModel cm : catList) {
                ContentValues newTaskValue = new ContentValues();
                newTaskValue.put("ID", cm.id);
                newTaskValue.put("NAME", cm.title);
                db.insert("msg_cat", null, newTaskValue);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The caller counts the categories as stored only when this returns.
            throw ex;
        }
    }


}
