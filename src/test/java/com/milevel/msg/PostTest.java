/*
 * Robolectric tests of PostActivity, the screen that sends a user's message to a form. With no
 * text, or with no category chosen, it shows a warning toast and stays open. When the post fails
 * it warns and stays open; when the post succeeds it sends the text, category and author fields
 * and closes. Each test starts from TestApp.install() with no toasts showing, and
 * TestApp.superToasts() gives the texts of the toasts now shown.
 */
package com.milevel.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Util;
import com.github.johnpersano.supertoasts.SuperToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

	@Before
	public void setUp() {
		TestApp.install();
		// Otherwise toasts left over from an earlier test would be counted.
		SuperToast.cancelAllSuperToasts();
	}

	private static void send(PostActivity post, String text) {
		((EditText) post.findViewById(R.id.post_msg)).setText(text);
		post.findViewById(R.id.button1).performClick();
		// Idles the main looper so the click's work, and any toast it shows, runs before the
		// checks.
		TestApp.idle();
	}

	@Test
	public void refusesAnEmptyTextThenAMessageWithNoCategory() throws Exception {
		// With the categories emptied there is none to choose, so a non-empty text is then refused
		// for lack of a category.
		AppDatabaseManager.addCats(Collections.<CatModel>emptyList(), TestApp.context());
		PostActivity post = TestApp.start(PostActivity.class, null);
		send(post, "");
		assertEquals(Collections.singletonList(post.getString(R.string.no_text)), TestApp.superToasts());

		SuperToast.cancelAllSuperToasts();
		send(post, "صباح الورد");
		assertEquals(Collections.singletonList(post.getString(R.string.choose_msg_type)), TestApp.superToasts());
		assertFalse(post.isFinishing());
	}

	@Test
	public void postsMessageCategoryAndAuthorToTheFormThenCloses() throws Exception {
		// Runs AsyncTask work on the calling thread, so each post finishes within send.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try (TestApp.Server server = new TestApp.Server()) {
			server.files.put("/form", "ok");
			// The first attempt posts to a path the server does not serve, so it must fail.
			Util.setString("post_url", server.url("/missing"));
			PostActivity post = TestApp.start(PostActivity.class, null);
			((Spinner) post.findViewById(R.id.spinner1)).setSelection(1);
			((EditText) post.findViewById(R.id.author_text)).setText("سارة");
			send(post, "صباح الورد");
			assertEquals(Collections.singletonList(post.getString(R.string.msg_sent_fail)), TestApp.superToasts());
			assertFalse(post.isFinishing());

			SuperToast.cancelAllSuperToasts();
			Util.setString("post_url", server.url("/form"));
			send(post, "صباح الورد");

			// posts.get(1) is the second request, the one to /form; once decoded, its fields must
			// include the text, the id 2 of the category picked at spinner position 1, and the
			// author.
			String form = URLDecoder.decode(server.posts.get(1), "UTF-8");
			assertTrue(form, Arrays.asList(form.split("&")).containsAll(Arrays.asList(
					"entry.231202153=صباح الورد", "entry.1064103043=2", "entry.933189016=سارة")));
			assertEquals(Collections.singletonList(post.getString(R.string.msg_sent_succ)), TestApp.superToasts());
			assertTrue(post.isFinishing());
		}
	}
}
