/*
 * Provides shared helpers for the Robolectric tests: starting activities, clicking list rows,
 * building message-screen intents, running an offline first start, reading the SuperToasts on
 * screen, and a local HTTP server. Most helpers drain the main looper after they act, so posted
 * work has run before a test reads the outcome. Server holds a live socket until close() is
 * called.
 */
package com.milevel.msg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Test helpers: the app's first start, the main looper, and a file server on 127.0.0.1. */
final class TestApp {

	private TestApp() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs the tasks queued on the main looper that are due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through creation to being resumed and visible, so its views
		// exist when it is returned.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		TestApp.idle();
		return activity;
	}

	static Intent clickRow(Activity activity, ListView list, int position) {
		// populateItems turns the adapter's rows into child views, so performItemClick finds a row
		// at position.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		TestApp.idle();
		// Returns null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A MessageActivity intent: a list (types 1, 6) or a pager (2 to 4) of that type, at that message. */
	static Intent messageScreen(int type, String id, int pos) {
		Intent intent = new Intent(TestApp.context(), MessageActivity.class);
		return intent.putExtra("msg_type", type).putExtra("msg_id", id).putExtra("pos", pos);
	}

	/** The launcher's first start on a device that is offline; returns the intent it ends on. */
	static Intent install() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device report no connection during the first start.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The texts of the SuperToasts on screen. */
	static List<String> superToasts() {
		WindowManager windows = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
		List<String> texts = new ArrayList<String>();
		// A root window counts as a toast when it is a ViewGroup whose first child is a TextView.
		// That child's text is collected in window order.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView) {
				texts.add(((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
			}
		}
		return texts;
	}

	/** Serves the given bodies by path on 127.0.0.1 and keeps the request bodies it was sent. */
	static final class Server implements AutoCloseable {
		/**
		 * Maps a request path to its response body. The handler looks the path up on every
		 * request, so tests can add or remove entries while the server runs.
		 */
		final Map<String, String> files = new HashMap<String, String>();
		/**
		 * paths and posts each grow by one entry per request, in arrival order, including requests
		 * answered with 404.
		 */
		final List<String> paths = new ArrayList<String>();
		final List<String> posts = new ArrayList<String>();
		private final HttpServer http;

		Server() throws IOException {
			// Port 0 lets the system pick a free port, which url() reads back. A backlog of 0
			// takes the system default.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", exchange -> {
				String body = files.get(exchange.getRequestURI().getPath());
				paths.add(exchange.getRequestURI().getPath());
				posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
				// An unknown path gets 404. A length of -1 sends no body, so an empty stored body
				// still gets 200 with nothing after the headers.
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
			http.start();
		}

		String url(String path) {
			return "http://127.0.0.1:" + http.getAddress().getPort() + path;
		}

		@Override
		public void close() {
			// A delay of 0 stops the server at once, without waiting for open exchanges.
			http.stop(0);
		}
	}
}
