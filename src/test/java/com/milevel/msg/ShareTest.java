/*
 * Opens a message pager with type 4, id "12" and position 0, then picks each of the share dialog's
 * four items in turn and checks where each one ends up. Item 0 gives a chooser limited to
 * WhatsApp, item 1 a Facebook session plus a toast, item 2 the clipboard, and item 3 an open
 * chooser. A second test checks that the separate ShareActivity list returns the picked index and
 * that the pager's fragment acts on it.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.Session;
import com.github.johnpersano.supertoasts.SuperToast;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private MessageActivity pager;

	@Before
	public void setUp() {
		TestApp.install();
		// Removes any SuperToasts still on screen, so that superToasts() sees only the toasts this
		// test causes.
		SuperToast.cancelAllSuperToasts();
		pager = TestApp.start(MessageActivity.class, TestApp.messageScreen(4, "12", 0));
	}

	/**
	 * Idling after the menu click lets the dialog exist before its item is clicked. Idling after
	 * the item click lets the chosen action finish before the caller checks results.
	 */
	private void share(int type) {
		shadowOf(pager).clickMenuItem(R.id.action_share);
		TestApp.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		TestApp.idle();
	}

	private String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The chooser that the pager started: the package it is limited to and the text it sends. */
	private String[] sent() {
		Intent chooser = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return new String[] { send.getPackage(), send.getStringExtra(Intent.EXTRA_TEXT) };
	}

	@Test
	public void eachShareTypeOfTheDialogReachesItsResult() {
		String message = "It's never too late to learn";
		share(0);
		String[] whatsApp = sent();
		assertEquals("com.whatsapp", whatsApp[0]);
		assertEquals(message, whatsApp[1]);

		share(1);
		// Item 1 opens a Facebook session under the app's id. It also shows only the no-Facebook
		// toast and starts no activity.
		assertEquals(pager.getString(R.string.facebook_app_id), Session.getActiveSession().getApplicationId());
		assertEquals(Collections.singletonList(pager.getString(R.string.no_facebook_installed)), TestApp.superToasts());
		assertNull(shadowOf(pager).getNextStartedActivity());

		share(2);
		assertEquals(message, clipboard());

		share(3);
		String[] chooser = sent();
		// The last item's send intent has no package, so the chooser is not limited to one app.
		assertNull(chooser[0]);
		assertEquals(message, chooser[1]);
	}

	@Test
	public void theShareListReturnsThePickedIndexAndThePagerActsOnIt() {
		ShareActivity list = TestApp.start(ShareActivity.class, null);
		// The list has three options, unlike the dialog's four. Its index 1 is what leads to the
		// clipboard result once the fragment receives it.
		assertEquals(3, list.getListAdapter().getCount());
		TestApp.clickRow(list, list.getListView(), 1);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals(1, picked.getIntExtra(ShareActivity.RESULT_SHARE_OPTION, -1));

		// Hands the fragment tagged msg_pager request code 1 and the returned intent directly,
		// instead of routing them through the activity.
		pager.getSupportFragmentManager().findFragmentByTag("msg_pager").onActivityResult(1, Activity.RESULT_OK, picked);
		assertEquals("It's never too late to learn", clipboard());
	}
}
