/*
 * Robolectric tests of the main tab screen and the screens it opens: the navigation drawer and
 * back button, each button of the exit dialog, the message of the day, the recommend prompt's
 * result codes, the category filter and the category list screen. Each test starts from
 * TestApp.install(). Results are read back through AppDatabaseManager, Util's stored values and
 * the Intents the screens start. An ActivityController is used wherever a test must pause, resume
 * or recreate the main screen.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.ListAdapter;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.frg.CatListFragment2;
import com.milevel.msg.frg.NavigationDrawerFragment2;
import com.milevel.msg.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Runs the drawer's slide frame by frame, as drawing would. */
	static void slide(DrawerLayout layout) {
		// Sixty frames of 16 ms, about 960 ms in all, give the slide time to finish; computeScroll
		// advances the drawer as each drawn frame would.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			layout.computeScroll();
		}
	}

	@Test
	public void theHomeButtonOpensTheDrawerAndBackClosesItBeforeTheExitDialog() {
		TabMainActivity main = TestApp.start(TabMainActivity.class, TestApp.install());
		NavigationDrawerFragment2 drawer = (NavigationDrawerFragment2) main.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// The home item reaches the drawer fragment's toggle, which opens the drawer.
		shadowOf(main).clickMenuItem(android.R.id.home);
		slide(layout);
		assertTrue(drawer.isDrawerOpen());

		// The first back press closes the open drawer and must not show the exit dialog, which is
		// tagged fragment_edit_name.
		main.onBackPressed();
		slide(layout);
		assertFalse(drawer.isDrawerOpen());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));

		// With the drawer closed, back shows the exit dialog instead of leaving.
		main.onBackPressed();
		TestApp.idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
	}

	@Test
	public void theDrawersFirstEntryOpensThePostScreen() {
		TabMainActivity main = TestApp.start(TabMainActivity.class, TestApp.install());
		ListView entries = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// Drawer entry 0 must start PostActivity.
		Intent post = TestApp.clickRow(main, entries, 0);
		assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
	}

	@Test
	public void tabsAndSwipesStayInStepAndAnUpdateOpensTheNewTabOnce() {
		Intent start = TestApp.install();
		TabMainActivity main = TestApp.start(TabMainActivity.class, start);
		ActionBar bar = main.getSupportActionBar();
		// The screen has four tabs; picking a tab moves the pager and swiping the pager picks the
		// tab, and both directions are checked.
		assertEquals(4, bar.getTabCount());
		assertEquals(0, main.mViewPager.getCurrentItem());
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, main.mViewPager.getCurrentItem());
		main.mViewPager.setCurrentItem(3);
		assertEquals(3, bar.getSelectedNavigationIndex());

		// With is_new set, the next start opens on tab 1, the new tab. The start after that opens
		// on tab 0, so the flag takes effect only once.
		Util.setBoolean("is_new", true);
		assertEquals(1, TestApp.start(TabMainActivity.class, start).mViewPager.getCurrentItem());
		assertEquals(0, TestApp.start(TabMainActivity.class, start).mViewPager.getCurrentItem());
	}

	static TabMainActivity exitDialogClick(Intent start, int button) {
		// Builds a new, fully set-up main screen for each call, so every button is tried on its
		// own dialog.
		return exitDialogClick(Robolectric.buildActivity(TabMainActivity.class, start).setup(), button, false);
	}

	/** Back, then a click on the exit dialog's button; with recreate, the activity is rebuilt between. */
	static TabMainActivity exitDialogClick(ActivityController<TabMainActivity> controller, int button, boolean recreate) {
		controller.get().onBackPressed();
		TestApp.idle();
		if (recreate) {
			// Recreating between showing the dialog and the click checks that the restored
			// dialog's buttons still act on the rebuilt activity.
			controller.recreate();
		}
		TabMainActivity main = controller.get();
		DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
		// The buttons are views in the dialog fragment's own layout, found by id.
		exit.getView().findViewById(button).performClick();
		TestApp.idle();
		// Every button must also close the dialog, and a null dialog counts as closed.
		assertFalse(exit.getDialog() != null && exit.getDialog().isShowing());
		return main;
	}

	@Test
	public void eachExitDialogButtonDoesWhatOnDialogExitClickSays() {
		Intent start = TestApp.install();
		// button1 finishes the app, while button3 only closes the dialog.
		assertTrue(exitDialogClick(start, R.id.button1).isFinishing());
		assertFalse(exitDialogClick(start, R.id.button3).isFinishing());

		// imageButton1 stores rated, opens app_play_url and finishes.
		TabMainActivity rate = exitDialogClick(start, R.id.imageButton1);
		assertTrue(rate.isFinishing());
		assertTrue(Util.getBoolean("rated", false));
		assertEquals(rate.getString(R.string.app_play_url), shadowOf(rate).getNextStartedActivity().getDataString());

		TabMainActivity face = exitDialogClick(start, R.id.btn_face);
		assertTrue(face.isFinishing());
		assertEquals("https://www.facebook.com/example.page/", shadowOf(face).getNextStartedActivity().getDataString());

		// The share button sends app_share_text and app_play_full_url, joined by a newline,
		// through the system chooser, then finishes.
		TabMainActivity share = exitDialogClick(start, R.id.btn_share);
		assertTrue(share.isFinishing());
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(share.getString(R.string.app_share_text) + "\n" + share.getString(R.string.app_play_full_url),
				sent.getStringExtra(Intent.EXTRA_TEXT));

		ActivityController<TabMainActivity> rotated = Robolectric.buildActivity(TabMainActivity.class, start).setup();
		// The exit button still finishes after the activity is recreated with the dialog showing.
		assertTrue(exitDialogClick(rotated, R.id.button1, true).isFinishing());
	}

	@Test
	public void theMessageOfTheDayShowsUntilOkIsPressed() {
		Intent start = TestApp.install();
		// The message of the day is keyed by Util.getVecBatchDate(), so a title and text stored
		// under that key show when the screen starts.
		Util.setString("msg_title_" + Util.getVecBatchDate(), "تهنئة");
		Util.setString("msg_text_" + Util.getVecBatchDate(), "جمعة مباركة");
		TestApp.start(TabMainActivity.class, start);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("جمعة مباركة", shadowOf(first).getMessage().toString());
		// Dismissing the dialog without OK leaves it due, so the next start shows a new dialog.
		first.dismiss();

		TestApp.start(TabMainActivity.class, start);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		// After OK, the third start shows no new dialog, so the latest dialog is still the second
		// one.
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();

		TestApp.start(TabMainActivity.class, start);
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theRecommendPromptsResultsAreActedOnByTheMainScreen() {
		Intent start = TestApp.install();
		// Each pair holds a RecActivity button and the result code that button must return.
		int[][] buttonResult = { { R.id.button1, 1001 }, { R.id.button3, 1002 }, { R.id.button2, 1003 } };
		for (int[] br : buttonResult) {
			RecActivity rec = TestApp.start(RecActivity.class, null);
			rec.findViewById(br[0]).performClick();
			assertTrue(rec.isFinishing());
			assertEquals(br[1], shadowOf(rec).getResultCode());
		}
		TabMainActivity main = TestApp.start(TabMainActivity.class, start);
		// 1002 keeps the main screen open and 1001 finishes it; 1003 below stores rated, opens
		// app_play_url and finishes.
		main.onActivityResult(0, 1002, null);
		assertFalse(main.isFinishing());
		main.onActivityResult(0, 1001, null);
		assertTrue(main.isFinishing());

		main = TestApp.start(TabMainActivity.class, start);
		main.onActivityResult(0, 1003, null);
		assertTrue(main.isFinishing());
		assertTrue(Util.getBoolean("rated", false));
		assertEquals(main.getString(R.string.app_play_url), shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void aCategoryHiddenInTheFilterLeavesTheCategoriesTabOnReturn() {
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class, TestApp.install()).setup();
		TabMainActivity main = controller.get();
		shadowOf(main).clickMenuItem(R.id.action_cat_filter);
		CatsActivity filter = TestApp.start(CatsActivity.class, shadowOf(main).getNextStartedActivity());
		// Tapping row 0 in the filter hides the first category.
		TestApp.clickRow(filter, (ListView) filter.findViewById(R.id.cat_list), 0);
		// Pausing and resuming makes the main screen reload the categories tab, which then holds
		// three categories with id 2 first.
		controller.pause().resume();
		ListAdapter cats = ((ListView) ((CatListFragment2) main.mSectionsPagerAdapter.getItem(0)).getView()).getAdapter();
		assertEquals(3, cats.getCount());
		assertEquals("2", ((CatModel) cats.getItem(0)).id);

		// After recreation, the tab that is shown is the fragment restored under the
		// android:switcher tag, so the test looks it up by that tag rather than through the
		// adapter.
		controller.recreate();
		main = controller.get();
		shadowOf(main).clickMenuItem(R.id.action_cat_filter);
		filter = TestApp.start(CatsActivity.class, shadowOf(main).getNextStartedActivity());
		// Hiding filter row 1 as well leaves two categories in the shown tab.
		TestApp.clickRow(filter, (ListView) filter.findViewById(R.id.cat_list), 1);
		controller.pause().resume();
		Fragment shown = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		assertEquals(2, ((ListView) shown.getView()).getAdapter().getCount());
	}

	@Test
	public void theCategoryListVariantTogglesACategory() {
		TestApp.install();
		CatsListActivity list = TestApp.start(CatsListActivity.class, null);
		// A tap toggles a category: the first tap hides one of the four, and the second shows it
		// again.
		TestApp.clickRow(list, list.getListView(), 1);
		assertEquals(3, AppDatabaseManager.getCats(list).size());
		TestApp.clickRow(list, list.getListView(), 1);
		assertEquals(4, AppDatabaseManager.getCats(list).size());
	}
}
