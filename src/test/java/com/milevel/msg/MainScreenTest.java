package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.milevel.msg.frg.NavigationDrawerFragment2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Runs the drawer's slide frame by frame, as drawing would. */
	static void slide(DrawerLayout layout) {
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			layout.computeScroll();
		}
	}

	@Test
	public void theHomeButtonOpensTheDrawerAndBackClosesItBeforeTheExitDialog() {
		TabMainActivity main = BrowseTest.start(TabMainActivity.class, TestApp.install());
		NavigationDrawerFragment2 drawer = (NavigationDrawerFragment2) main.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		shadowOf(main).clickMenuItem(android.R.id.home);
		slide(layout);
		assertTrue(drawer.isDrawerOpen());

		main.onBackPressed();
		slide(layout);
		assertFalse(drawer.isDrawerOpen());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));

		main.onBackPressed();
		TestApp.idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
	}

	@Test
	public void theDrawersFirstEntryOpensThePostScreen() {
		TabMainActivity main = BrowseTest.start(TabMainActivity.class, TestApp.install());
		ListView entries = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		Intent post = BrowseTest.clickRow(main, entries, 0);
		assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
	}
}
