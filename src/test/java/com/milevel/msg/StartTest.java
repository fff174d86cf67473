/*
 * Runs the splash screen through to the main screen and checks that the first tab lists four
 * categories in order, each compared as "id;title". Unlike the other tests, it does not call
 * TestApp.install first. The looper is idled after each activity is built, so work those
 * activities posted has run before the intents and the adapter are read.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.milevel.msg.data.CatModel;
import com.milevel.msg.frg.CatListFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallEndsOnTheMainScreenListingTheCategoriesOfCatsTxt() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestApp.idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());

		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
		TestApp.idle();
		// The first tab comes from the pager adapter. Its root view is the ListView itself, so the
		// categories are read from that view's adapter.
		CatListFragment2 tab = (CatListFragment2) main.mSectionsPagerAdapter.getItem(0);
		ListAdapter cats = ((ListView) tab.getView()).getAdapter();
		String[] expected = { "1;رسائل حب", "2;رسائل صباح الخير", "3;تهاني العيد", "4;حكم وأقوال" };
		assertEquals(expected.length, cats.getCount());
		for (int i = 0; i < expected.length; i++) {
			CatModel cat = (CatModel) cats.getItem(i);
			assertEquals(expected[i], cat.id + ";" + cat.title);
		}
	}
}
