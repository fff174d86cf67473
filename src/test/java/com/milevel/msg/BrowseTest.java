/*
 * Robolectric tests of browsing: the categories tab, the new, favourites and top tabs, the message
 * pager and its counts, decorations, sharing, search, and the orderings AppDatabaseManager returns
 * for the pager. Each test starts from TestApp.install(), whose result serves as the main screen's
 * start Intent. Screens are driven by TestApp.clickRow, which returns the Intent the click
 * started, and that Intent is then started with TestApp.start. The helpers find the pager fragment
 * by its msg_pager tag and read the text on the page now shown.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milevel.msg.adapter.MessageListAdapter;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.frg.CatListFragment2;
import com.milevel.msg.frg.MessageListFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * In MessageActivity the pager lives in a fragment tagged msg_pager.
	 */
	static View pagerView(MessageActivity activity) {
		return activity.getSupportFragmentManager().findFragmentByTag("msg_pager").getView();
	}

	static String shownMessage(MessageActivity activity) {
		ViewPager view = (ViewPager) pagerView(activity).findViewById(R.id.pager);
		// Pages are tagged with their position, so findViewWithTag(getCurrentItem()) finds the
		// page now shown and not a neighbouring page the pager keeps alive.
		return ((TextView) view.findViewWithTag(view.getCurrentItem()).findViewById(R.id.msg_text)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static ListView tabList(TabMainActivity main, int tab) {
		main.mViewPager.setCurrentItem(tab);
		TestApp.idle();
		// Idles the main looper after the switch so pending fragment work runs before the tab's
		// list, id msg_id, is read.
		return (ListView) main.mSectionsPagerAdapter.getItem(tab).getView().findViewById(R.id.msg_id);
	}

	static List<String> ids(List<MsgModel> messages) {
		List<String> ids = new ArrayList<String>();
		for (MsgModel m : messages) {
			ids.add(m.id);
		}
		return ids;
	}

	@Test
	public void aCategoryTapListsItsMessagesAndAMessageTapOpensThePagerOnIt() {
		// Row 1 of the categories tab is category 2, so its Intent must carry id 2 and msg_type 1.
		TabMainActivity main = TestApp.start(TabMainActivity.class, TestApp.install());
		CatListFragment2 cats = (CatListFragment2) main.mSectionsPagerAdapter.getItem(0);
		Intent open = TestApp.clickRow(main, (ListView) cats.getView(), 1);
		assertEquals("2", open.getStringExtra("msg_id"));
		assertEquals(1, open.getIntExtra("msg_type", 0));

		MessageActivity messages = TestApp.start(MessageActivity.class, open);
		Fragment list = messages.getSupportFragmentManager().findFragmentByTag("msg_list");
		ListView rows = (ListView) list.getView().findViewById(R.id.msg_id);
		// In the installed data category 2 holds three messages, and each must carry cat_id 2.
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("2", ((MsgModel) rows.getAdapter().getItem(i)).cat_id);
		}
		// The row's text is read before the tap so the test can check that the pager opens on that
		// same message.
		String tapped = ((MsgModel) rows.getAdapter().getItem(1)).msg;
		TestApp.clickRow(messages, rows, 1);
		assertEquals(tapped, shownMessage(messages));
	}

	@Test
	public void aCategoryWithNoMessagesAndAListWithNoTypeShowNoRows() {
		TestApp.install();
		// Asks for category 99, which has no messages, so the list must show zero rows.
		MessageActivity empty = TestApp.start(MessageActivity.class, TestApp.messageScreen(1, "99", 0));
		assertEquals(0, ((ListView) empty.findViewById(R.id.msg_id)).getAdapter().getCount());

		// A MessageListFragment2 added with no arguments has no type, and it must set no adapter
		// at all rather than an empty one.
		empty.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MessageListFragment2()).commitNow();
		assertNull(((ListView) empty.findViewById(R.id.msg_id)).getAdapter());
	}

	@Test
	public void aTapInTheNewFavouritesAndTopTabsOpensThePagerOnThatMessage() {
		Intent start = TestApp.install();
		// Messages 2 and 5 are made favourites before the main screen starts, so the favourites
		// tab has rows to tap.
		AppDatabaseManager.setFavorite("2", TestApp.context(), 1);
		AppDatabaseManager.setFavorite("5", TestApp.context(), 1);
		TabMainActivity main = TestApp.start(TabMainActivity.class, start);
		// Each row holds the tab, the expected msg_type, the row to tap and the expected message
		// id; for example, {1, 4, 1, 12} means that row 1 of tab 1 opens message 12 with type 4.
		int[][] tabTypeRowId = { { 1, 4, 1, 12 }, { 2, 2, 1, 2 }, { 3, 3, 2, 10 } };
		for (int[] t : tabTypeRowId) {
			Intent open = TestApp.clickRow(main, tabList(main, t[0]), t[2]);
			assertEquals(t[1], open.getIntExtra("msg_type", 0));
			assertEquals(Integer.toString(t[3]), open.getStringExtra("msg_id"));
			MessageActivity pager = TestApp.start(MessageActivity.class, open);
			// The pager must show the text stored for the id that the tap sent.
			assertEquals(AppDatabaseManager.getMessage(TestApp.context(), open.getStringExtra("msg_id")).msg,
					shownMessage(pager));
		}
	}

	@Test
	public void thePagerCountsPagesAndUnseenMessagesAndMarksAShownPageSeen() {
		TestApp.install();
		// Type 3 is the top list, the type that tab 3 sends, opened here on message 3.
		MessageActivity activity = TestApp.start(MessageActivity.class, TestApp.messageScreen(3, "3", 0));
		View view = pagerView(activity);
		// Four top messages are shown; the first page counts as seen as soon as it is shown, which
		// leaves three unseen.
		assertEquals("1 من 4", text(view, R.id.total_imgs));
		assertEquals("(3 غير مقروءة)", text(view, R.id.unseen_imgs));

		((ViewPager) view.findViewById(R.id.pager)).setCurrentItem(1);
		// Moving to page 1 shows message 7 and marks it seen, so unseen drops to two, while
		// message 10 has not been shown and stays unseen.
		TestApp.idle();
		assertEquals("2 من 4", text(view, R.id.total_imgs));
		assertEquals("(2 غير مقروءة)", text(view, R.id.unseen_imgs));
		assertTrue(AppDatabaseManager.getMessage(TestApp.context(), "7").isSeen);
		assertFalse(AppDatabaseManager.getMessage(TestApp.context(), "10").isSeen);
	}

	@Test
	public void favouritesAreStoredFromThePagerAndListRowsAndLeaveTheFavouritesTab() {
		Intent start = TestApp.install();
		// Type 4 is the new list; its favourite menu item must store the flag for the message
		// shown.
		MessageActivity pager = TestApp.start(MessageActivity.class, TestApp.messageScreen(4, "12", 0));
		shadowOf(pager).clickMenuItem(R.id.action_fav);
		assertTrue(AppDatabaseManager.getMessage(TestApp.context(), "12").isFav);

		// A controller is built here instead of calling TestApp.start so that it can be paused and
		// resumed later to reload the tabs.
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class, start).setup();
		TabMainActivity main = controller.get();
		ListView top = tabList(main, 3);
		// populateItems makes the ListView create its row views, so getChildAt(0) returns a row
		// whose star can be clicked.
		shadowOf(top).populateItems();
		top.getChildAt(0).findViewById(R.id.set_fav).performClick();
		assertTrue(AppDatabaseManager.getMessage(TestApp.context(), "3").isFav);

		// Pausing and resuming reloads the favourites tab, which must then hold 12 followed by 3.
		controller.pause().resume();
		ListView favourites = tabList(main, 2);
		assertEquals(Arrays.asList("12", "3"), ids(((MessageListAdapter) favourites.getAdapter()).list));
		shadowOf(favourites).populateItems();
		// Clearing the star on row 0, message 12, must also remove that row at once, leaving one.
		favourites.getChildAt(0).findViewById(R.id.set_fav).performClick();
		assertFalse(AppDatabaseManager.getMessage(TestApp.context(), "12").isFav);
		assertEquals(1, favourites.getAdapter().getCount());
	}

	/**
	 * Opens the list for category cat and taps a row, so the returned activity is showing the
	 * pager on that message.
	 */
	static MessageActivity categoryPager(String cat, int row) {
		MessageActivity activity = TestApp.start(MessageActivity.class, TestApp.messageScreen(1, cat, 0));
		TestApp.clickRow(activity, (ListView) activity.findViewById(R.id.msg_id), row);
		return activity;
	}

	@Test
	public void aDecorationIsAppliedToTheShownMessageAndTheLastEntryRestoresIt() {
		TestApp.install();
		MessageActivity activity = categoryPager("1", 0);
		assertEquals("Love is all we need", shownMessage(activity));
		shadowOf(activity).clickMenuItem(R.id.action_format);
		TestApp.idle();
		// Decoration 0 turns the shown text into the escaped characters asserted below, while the
		// stored text stays as it is.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("\u24db\u24de\u24e5\u24d4 \u24d8\u24e2 \u24d0\u24db\u24db \u24e6\u24d4 \u24dd\u24d4\u24d4\u24d3",
				shownMessage(activity));
		shadowOf(activity).clickMenuItem(R.id.action_share);
		TestApp.idle();
		// Share type 2 is copy, and the clipboard must get the decorated text as shown, not the
		// stored text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shownMessage(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.action_format);
		TestApp.idle();
		// Entry 11 is the decoration entry that puts the stored text back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
		assertEquals("Love is all we need", shownMessage(activity));
	}

	@Test
	public void aSearchListsMatchingMessagesQuotesIncludedAndATapOpensThePagerOnThem() {
		TabMainActivity main = TestApp.start(TabMainActivity.class, TestApp.install());
		shadowOf(main).clickMenuItem(R.id.action_search);
		MessageActivity search = TestApp.start(MessageActivity.class, shadowOf(main).getNextStartedActivity());
		// The SearchView is found by walking the window's view tree, since the test looks it up by
		// type.
		SearchView box = find(search.getWindow().getDecorView(), SearchView.class);
		// The query contains an apostrophe, and the search must still run and match exactly one
		// message.
		box.setQuery("It's", true);
		TestApp.idle();
		ListView rows = (ListView) search.findViewById(R.id.msg_id);
		assertEquals(1, rows.getAdapter().getCount());
		TestApp.clickRow(search, rows, 0);
		assertEquals("It's never too late to learn", shownMessage(search));
		// For search results, the pager's cat_name field shows the search_res string in place of a
		// category name.
		assertEquals(search.getString(R.string.search_res), text(pagerView(search), R.id.cat_name));
	}

	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search: returns the view itself if it matches, else the first match among
		// its children in order, else null.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pagerListsPutTheTappedMessageFirstThenUnseenBeforeSeen() {
		TestApp.install();
		// Marking message 7 seen moves it behind every unseen message in the top list.
		AppDatabaseManager.setSeen("7", TestApp.context());
		// The last argument is the tapped id, and that message comes first: opened on 1, the top
		// list gives 1, then the unseen 3 and 10, then the seen 7.
		assertEquals(Arrays.asList("1", "3", "10", "7"), ids(AppDatabaseManager.getAllTopMessages(TestApp.context(), "1")));
		assertEquals(Arrays.asList("12", "13", "11"), ids(AppDatabaseManager.getAllNewMessages(TestApp.context(), "12")));
		// For category 2 opened on 6, message 6 leads, then 5, then the seen 7.
		assertEquals(Arrays.asList("6", "5", "7"), ids(AppDatabaseManager.getAllMessages(TestApp.context(), "2", "6")));
		// The filter is an SQL condition fragment; opened on 2, message 2 leads and the rest of
		// category 1 follows.
		assertEquals(Arrays.asList("2", "4", "3", "1"),
				ids(AppDatabaseManager.getAllFilterMessages(TestApp.context(), " msg_cat = 1", "2")));
	}
}
