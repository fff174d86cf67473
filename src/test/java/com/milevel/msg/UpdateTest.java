/*
 * Runs the app's background update, TagUpdater, against a local server and a tag container built
 * from the default container file with chosen keys overridden. It then checks the stored messages,
 * categories, top list, p_version setting and posted notifications. The server offers two message
 * batches at /v2 and /v3 and a category file at /cats, and the container's v2 and v3 keys always
 * point at them. Async tasks run in place and the looper is drained, so each update has finished
 * when update() returns. Every test starts from an offline first start, and the server is stopped
 * after each one.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.milevel.msg.data.CatModel;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.frg.MessageListFragment2;
import com.milevel.msg.net.TagUpdater;
import com.milevel.msg.util.ContainerHolderSingleton;
import com.milevel.msg.util.Util;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private TestApp.Server server;

	@Before
	public void setUp() throws Exception {
		TestApp.install();
		server = new TestApp.Server();
		server.files.put("/v2", "1;رسالة حب جديدة\n2;صباح جديد\n");
		server.files.put("/v3", "3;عيد جديد سعيد\n");
		server.files.put("/cats", "1;رسائل حب\n5;نكت\n");
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** Runs the background update against the default container with these keys changed. */
	void update(String... keysAndValues) throws Exception {
		Scanner raw = new Scanner(TestApp.context().getResources().openRawResource(R.raw.gtm_default_container), "UTF-8");
		// The \A delimiter makes next() return the whole file as one token.
		final JSONObject values = new JSONObject(raw.useDelimiter("\\A").next());
		raw.close();
		values.put("v2", server.url("/v2"));
		values.put("v3", server.url("/v3"));
		// Arguments come as key, value, key, value. Later pairs overwrite earlier ones, including
		// the v2 and v3 URLs. An odd count fails at i + 1.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The holder is replaced before the updater starts, so the updater reads these values.
		// Status code 0 is success.
		ContainerHolderSingleton.setContainerHolder(new ContainerHolder() {
			@Override
			public Container getContainer() {
				return new Container(values);
			}

			@Override
			public Status getStatus() {
				return new Status(0);
			}
		});
		// Runs AsyncTask work on the calling thread, so the update completes before idle() drains
		// what it posted.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new TagUpdater().start(TestApp.context());
		TestApp.idle();
	}

	static List<String> texts(List<MsgModel> messages) {
		List<String> texts = new ArrayList<String>();
		for (MsgModel m : messages) {
			texts.add(m.msg);
		}
		return texts;
	}

	static int notifications() {
		return shadowOf((NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size();
	}

	@Test
	public void updateAllStoresEveryNewBatchNotifiesAndTheNewTabListsThem() throws Exception {
		// Both batches are fetched here. The version ends at 3, a line from /v2 is found under
		// "1", and the whole update posts a single notification.
		update("p_version", "3", "update_all", "1");
		assertEquals(3, Util.getInt("p_version", 0));
		assertTrue(texts(AppDatabaseManager.getAllMessages(TestApp.context(), "1")).contains("رسالة حب جديدة"));
		assertEquals(1, notifications());

		TabMainActivity main = TestApp.start(TabMainActivity.class, null);
		// The main screen opens on tab 1, which lists only the one message from /v3.
		assertEquals(1, main.mViewPager.getCurrentItem());
		MessageListFragment2 tab = (MessageListFragment2) main.mSectionsPagerAdapter.getItem(1);
		ListView rows = (ListView) tab.getView().findViewById(R.id.msg_id);
		assertEquals("عيد جديد سعيد", ((MsgModel) rows.getAdapter().getItem(0)).msg);
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void withoutUpdateAllOnlyTheNextBatchIsStored() throws Exception {
		update("p_version", "3", "update_all", "0");
		// With update_all 0 the version moves only to 2. The two lines of /v2 are the new
		// messages, and "3" holds three messages.
		assertEquals(2, Util.getInt("p_version", 0));
		assertEquals(2, AppDatabaseManager.getNewMessages(TestApp.context()).size());
		assertEquals(3, AppDatabaseManager.getAllMessages(TestApp.context(), "3").size());
	}

	@Test
	public void aBatchThatFailsToDownloadLeavesTheVersionAndPostsNothing() throws Exception {
		// With /v2 returning 404, the version stays at its default and no notification is posted.
		// The second call shows that update_all 1 does not skip past the failed batch either.
		server.files.remove("/v2");
		update("p_version", "2");
		assertEquals(1, Util.getInt("p_version", 1));
		assertEquals(0, notifications());

		update("p_version", "3", "update_all", "1");
		assertEquals(1, Util.getInt("p_version", 1));
	}

	@Test
	public void aNewerCategoriesVersionReplacesTheCategoriesWithTheFilesOnce() throws Exception {
		update("c_version", "2", "c_url", server.url("/cats"));
		List<String> cats = new ArrayList<String>();
		for (CatModel cat : AppDatabaseManager.getAllCats(TestApp.context())) {
			cats.add(cat.id + ";" + cat.title);
		}
		assertEquals(java.util.Arrays.asList("1;رسائل حب", "5;نكت"), cats);

		// After category 5's visibility is set to 0, a second update with the same c_version makes
		// no new request to /cats. getCats then returns one category, so the visibility change is
		// kept.
		AppDatabaseManager.addCatVisible("5", TestApp.context(), 0);
		update("c_version", "2", "c_url", server.url("/cats"));
		assertEquals(java.util.Arrays.asList("/cats"), server.paths);
		assertEquals(1, AppDatabaseManager.getCats(TestApp.context()).size());
	}

	@Test
	public void aChangedTopListReplacesTheOldInItsOrder() throws Exception {
		// top100 holds ids separated by spaces, and the stored top list keeps them in that order.
		update("top100", "13 2 5");
		List<String> ids = new ArrayList<String>();
		for (MsgModel m : AppDatabaseManager.getTopMessages(TestApp.context())) {
			ids.add(m.id);
		}
		assertEquals(java.util.Arrays.asList("13", "2", "5"), ids);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void withNotificationsTurnedOffInSettingsTheBatchIsStoredSilently() throws Exception {
		// Unchecking the box on the settings screen turns off new-message notifications. The
		// following batch still moves the version to 2 but posts nothing.
		SettingsActivity settings = TestApp.start(SettingsActivity.class, null);
		((CheckBoxPreference) settings.findPreference("notifications_new_message")).setChecked(false);
		update("p_version", "2");
		assertEquals(2, Util.getInt("p_version", 0));
		assertEquals(0, notifications());
	}
}
