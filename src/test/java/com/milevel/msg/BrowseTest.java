package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.milevel.msg.data.MsgModel;
import com.milevel.msg.frg.CatListFragment2;
import com.milevel.msg.frg.MessageListFragment2;
import com.milevel.msg.frg.MessagePagerFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		TestApp.idle();
		return activity;
	}

	static Intent clickRow(Activity activity, ListView list, int position) {
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		TestApp.idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static String shownMessage(MessageActivity activity) {
		Fragment pager = activity.getSupportFragmentManager().findFragmentByTag("msg_pager");
		ViewPager view = (ViewPager) pager.getView().findViewById(R.id.pager);
		return ((TextView) view.findViewWithTag(view.getCurrentItem()).findViewById(R.id.msg_text)).getText().toString();
	}

	@Test
	public void aCategoryTapListsItsMessagesAndAMessageTapOpensThePagerOnIt() {
		TabMainActivity main = start(TabMainActivity.class, TestApp.install());
		CatListFragment2 cats = (CatListFragment2) main.mSectionsPagerAdapter.getItem(0);
		Intent open = clickRow(main, (ListView) cats.getView(), 1);
		assertEquals("2", open.getStringExtra("msg_id"));
		assertEquals(1, open.getIntExtra("msg_type", 0));

		MessageActivity messages = start(MessageActivity.class, open);
		Fragment list = messages.getSupportFragmentManager().findFragmentByTag("msg_list");
		ListView rows = (ListView) list.getView().findViewById(R.id.msg_id);
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("2", ((MsgModel) rows.getAdapter().getItem(i)).cat_id);
		}
		String tapped = ((MsgModel) rows.getAdapter().getItem(1)).msg;
		clickRow(messages, rows, 1);
		assertEquals(tapped, shownMessage(messages));
	}
}
