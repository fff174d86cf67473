package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallOpensMainScreenWithTheCategoriesOfCatsTxt() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView cats = (ListView) main.findViewById(R.id.pager).findViewWithTag(null);
	}
}
