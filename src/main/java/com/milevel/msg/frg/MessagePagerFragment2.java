package com.milevel.msg.frg;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milevel.msg.MessageActivity;
import com.milevel.msg.R;
import com.milevel.msg.ShareActivity;
import com.milevel.msg.UILApplication;
import com.milevel.msg.adapter.MessagePagerAdapter;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Constants.MsgType;
import com.milevel.msg.util.Util;
import com.github.johnpersano.supertoasts.util.Style;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.List;

public class MessagePagerFragment2 extends Fragment implements
		ShareFragment.ShareDialogListener {
	MessagePagerAdapter adapter;
	ViewPager pager;
	int msgType = 0; // 1)Cats 2)Fav 3)Top 4)New 6)Filter
	String cat_id = "0";
	MenuItem menu_fav = null;
	private String msg_filter = " id = 0";
	Activity con = null;
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	String formats[] = new String[12];
	TextView total_msgs, unseen_msgs, cat_msg;
	int last_page;

	/**
	 * The fields set here do not survive re-creation by the framework. onCreate restores them from
	 * the saved bundle, using the keys written in onSaveInstanceState.
	 */
	public MessagePagerFragment2(String cat_id, int last_pos, int p_type,
			String id, String filter) {
		super();
		// Only the favorites list (type 2) keeps the passed position. Every other type starts at
		// page 0.
		if (p_type == MsgType.FAVORITES)
			this.last_page = last_pos;
		else
			this.last_page = 0;
		this.cat_id = cat_id;
		this.msgType = p_type;
		this.msg_id = id;
		this.msg_filter = filter;
	}

	/**
	 * This is the no-argument form used when the fragment is re-created. Without a saved bundle,
	 * msgType stays 0 and onCreateView loads no list.
	 */
	public MessagePagerFragment2() {

	}

	private UiLifecycleHelper uiHelper;

	public void shareMessage(boolean whats) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// This reads the list entry, so it includes any format applied through the menu.
		String msg_to = getMessageText();
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg_to);
		// setPackage limits the chooser to that one app.
		if (whats) {
			sendIntent.setPackage("com.whatsapp");
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(Intent.createChooser(sendIntent,
				getString(R.string.share_via)));
	}

	private String getMessageText() {
		String msg_to = adapter.msgList.get(last_page).msg;
		return msg_to;
	}

	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", "Facebook SDK for Android");
		params.putString("caption", adapter.msgList.get(last_page).cat_name);
		params.putString("description", adapter.msgList.get(last_page).msg);
		params.putString("link", "https://developers.facebook.com/android");
		params.putString("picture",
				"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(getActivity(),
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error == null) {
							// A missing post_id with no error is treated as a cancel.
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(
										MessagePagerFragment2.this.getActivity(),
										"Posted story, id: " + postId,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity()
										.getApplicationContext(),
										"Publish cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Publish cancelled", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).build();
		feedDialog.show();
	}

	public void postStatusUpdate(View view) {
		FacebookDialog.ShareDialogBuilder shareDialogBuilder = new FacebookDialog.ShareDialogBuilder(
				con).setLink(null);
		FacebookDialog dialog = shareDialogBuilder.build();
		// Tracking the pending call lets uiHelper.onActivityResult match the result when the
		// dialog returns.
		uiHelper.trackPendingDialogCall(dialog.present());
	}

	private void share() {

		try {
			boolean canPresentShareDialog = FacebookDialog
					.canPresentShareDialog(con,
							FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

			if (canPresentShareDialog) {
				Util.Log("Share: " + adapter.msgList.get(last_page).id);
				con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
				FacebookDialog.ShareDialogBuilder shareDialogBuilder = new FacebookDialog.ShareDialogBuilder(
						con)
						.setName(adapter.msgList.get(last_page).cat_name)
						.setCaption(getString(R.string.app_name))
						.setDescription(
								adapter.msgList.get(last_page).msg
										.replace("\n\t", " ").replace("\n", " "))
						.setPicture(
								Util.getString("fb_share_image",
										"http://images.example/wp/fb_new.jpg"))
						.setLink(
								Util.getString(
										"fb_share_link",
										"http://share.example/Msg/Msg.aspx?app=com.milevel.msg&id=")
										+ adapter.msgList.get(last_page).id);
				FacebookDialog dialog = shareDialogBuilder.build();
				uiHelper.trackPendingDialogCall(dialog.present());
			} else {
				Util.showSuperToast(getString(R.string.no_facebook_installed),
						Style.RED);
			}
		} catch (Exception e) {
			Util.showSuperToast(getString(R.string.no_facebook_installed), Style.RED);
			e.printStackTrace();
		}
	}

	/**
	 * This assumes an active session exists. The only caller checks for null first.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session.getPermissions().contains("publish_actions");
	}

	private void onClickPostStatusUpdate() {
		Session session = Session.getActiveSession();
		if (null != session && session.isOpened()) {
			if (hasPublishPermission()) {
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_share:
			DialogFragment dialog = new ShareFragment(this);
			dialog.show(((MessageActivity) getActivity())
					.getSupportFragmentManager(), "share_frg");
			break;
		case R.id.action_format:
			showFormatMenu();

			break;

		case R.id.action_fav:
			// The database is written first. Then the in-memory flag is flipped, and the icon and
			// toast below read the new value.
			int fav_value = 0;
			if (adapter.msgList.get(last_page).isFav)
				fav_value = 0;
			else
				fav_value = 1;
			AppDatabaseManager.setFavorite(adapter.msgList.get(last_page).id,
					getActivity(), fav_value);
			adapter.msgList.get(last_page).isFav = !adapter.msgList
					.get(last_page).isFav;
			menu_fav.setIcon(getActivity()
					.getResources()
					.getDrawable(
							adapter.msgList.get(last_page).isFav ? R.drawable.ic_action_fav
									: R.drawable.ic_action_fav_0));
			Util.showSuperToast(
					adapter.msgList.get(last_page).isFav ? getResources()
							.getString(R.string.fav_added) : getResources()
							.getString(R.string.fav_removed), Style.BLACK);
			// This sets the shared "data_change" flag after every favorite change, whether the
			// message was added or removed.
			Util.setBoolean("data_change", true);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 carries a share choice: 0 opens the chooser, 1 copies, 2 shares to
		// Facebook and 3 does nothing. A missing extra gives -1, which matches no case.
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {

				int option = data.getIntExtra(ShareActivity.RESULT_SHARE_OPTION,
						-1);

				switch (option) {
				case 0:
					shareMessage(false);
					break;

				case 1:
					copyMessage();
					break;
				case 2:
					share();
					break;
				case 3:
					break;
				}
			}

		}
		// This runs for every result, not only request code 1, so the helper can finish the
		// Facebook dialog calls registered through trackPendingDialogCall.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(
							FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Util.Log(String.format("Error: %s", error.toString()));
					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						Util.Log("Success!");
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items already in the menu from appearing twice next to the inflated
		// ones.
		menu.clear();
		inflater.inflate(R.menu.pager, menu);
		// This is kept so the favorite toggle and setFav can change the icon later.
		menu_fav = menu.findItem(R.id.action_fav);

		setFav();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Facebook
		super.onCreate(savedInstanceState);
		// A failure here leaves uiHelper null, and the lifecycle callbacks below call it without a
		// check.
		try {
			uiHelper = new UiLifecycleHelper(getActivity(), callback);
			uiHelper.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These keys must match the ones written in onSaveInstanceState.
		if (savedInstanceState != null) {
			try {
				msgType = savedInstanceState.getInt("MSG_TYPE");
				last_page = savedInstanceState.getInt("last_page");
				cat_id = savedInstanceState.getString("cat_id");
				msg_id = savedInstanceState.getString("msg_id");
				msg_filter = savedInstanceState.getString("msg_filter");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void onClickLogin() {
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed is opened for reading from this fragment.
		// Any other state goes through openActiveSession with the login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this)
					.setCallback(callback));
		} else {
			Session.openActiveSession(getActivity(), true, callback);
		}
	}

	private void showFormatMenu() {
		// set title
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setTitle("قم بإختيار نوع الزخرفة");
		builder.setItems(formats, new DialogInterface.OnClickListener() {
			private int formatIndex;

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// the last entry restores the original message
					if (which == 11)
						formatIndex = 0;
					else
						formatIndex = ++which;
					if (formatIndex == 0) {
						adapter.msgList.get(last_page).msg = AppDatabaseManager
								.getMessage(con,
										adapter.msgList.get(last_page).id).msg;
					} else {
						// This is the current list text, not the stored one, so picking two
						// formats in a row applies the second on top of the first. Only the last
						// menu entry gets back the unformatted text.
						String org_msg = adapter.msgList.get(last_page).msg;
						adapter.msgList.get(last_page).msg = formatText(
								formatIndex, org_msg);
					}
					// Copying reads share_msg, so it takes the new text as sharing does.
					share_msg = adapter.msgList.get(last_page).msg;
					// This looks up the page view whose tag equals the current item index. If no
					// view matches, the empty catch swallows the failure, so the list entry has
					// already changed but the screen still shows the old text.
					TextView views = (TextView) pager
							.findViewWithTag(pager.getCurrentItem())
							.findViewById(R.id.msg_text);
					views.setText(adapter.msgList.get(last_page).msg);
				} catch (Exception e) {
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Fills formats[0..11] with formats 1 to 12 applied to the app name, so each menu entry
	 * previews its own style. The array size 12 must match both the 11 in showFormatMenu and the
	 * highest case in formatText.
	 */
	private void initFormat() {

		for (int i = 0; i < 12; i++) {
			formats[i] = formatText(i + 1, getString(R.string.app_name));

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_message_pager, container, false);

		List<MsgModel> msgList = null;
		initFormat();
		((MessageActivity) getActivity()).onTitleChanged("");
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		total_msgs = (TextView) rootView.findViewById(R.id.total_imgs);
		unseen_msgs = (TextView) rootView.findViewById(R.id.unseen_imgs);
		cat_msg = (TextView) rootView.findViewById(R.id.cat_name);

		String[] nav_titles = getResources().getStringArray(R.array.tab_titles);
		// Types other than 1, 2, 3, 4 and 6 leave msgList null. The nav_titles index does not
		// follow msgType: type 1 uses 0, type 4 uses 1, type 2 uses 2 and type 3 uses 3.
		switch (msgType) {
		case MsgType.CATEGORY:
			msgList = AppDatabaseManager.getAllMessages(getActivity(), cat_id,
					msg_id);
			cat_msg.setText(nav_titles[0]);
			break;
		case MsgType.FAVORITES:
			msgList = AppDatabaseManager.getFavMessages(getActivity());

			cat_msg.setText(nav_titles[2]);
			break;
		case MsgType.TOP10:
			cat_msg.setText(nav_titles[3]);
			msgList = AppDatabaseManager.getAllTopMessages(getActivity(),
					msg_id);
			break;
		case MsgType.NEW_ITEMS:
			cat_msg.setText(nav_titles[1]);
			msgList = AppDatabaseManager.getAllNewMessages(getActivity(), msg_id);
			break;
		case MsgType.FILTERED:
			msgList = AppDatabaseManager.getAllFilterMessages(getActivity(),
					msg_filter, msg_id);
			cat_msg.setText(getResources().getString(R.string.search_res));
			break;
		}

		adapter = new MessagePagerAdapter(getActivity(), msgList, this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int vposition) {
				// If the list lookup fails, msg_id and share_msg keep the previous page's values.
				// last_page and the details still update below.
				try {

					final MsgModel im = adapter.msgList.get(vposition);
					msg_id = im.id;
					share_msg = im.msg;
					Util.Log("MSG ID: " + msg_id);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
						return;
					}
				}
				try {
					last_page = vposition;
					setDetails(last_page, vposition);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		// Page 0 is where the pager already starts, so it only needs moving for a non-zero
		// position.
		if (last_page != 0)
			pager.setCurrentItem(last_page, true);
		try {
			share_msg = adapter.msgList.get(last_page).msg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call runs directly for the first page shown, so that page is counted and marked
		// seen as well.
		setDetails(last_page, last_page);

		return rootView;
	}

	private void setFav() {
		// The menu can be created after the view, so menu_fav may still be null when setDetails
		// runs.
		if (menu_fav != null) {
			try {
				MsgModel mm = adapter.msgList.get(last_page);
				menu_fav.setIcon(getActivity()
						.getResources()
						.getDrawable(
								mm.isFav ? R.drawable.ic_action_fav
										: R.drawable.ic_action_fav_0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * vposition is only for the 1-based counter. For example, index 4 in a list of 20 shows "5
	 * <pager_of> 20". last_pos is the list index that gets marked seen.
	 */
	private void setDetails(int vposition, int last_pos) {
		vposition++;
		try {
			int total = adapter.msgList.size();
			setFav();
			String pager_of = getString(R.string.pager_of);
			String pager_unseen = getString(R.string.pager_unseen);
			total_msgs.setText(Integer.toString(vposition) + " " + pager_of
					+ " " + Integer.toString(total));
			// Favorites never mark messages seen and show no unseen count.
			if (msgType == MsgType.FAVORITES) {
				unseen_msgs.setText("");
			} else {

				boolean isSeen = adapter.msgList.get(last_pos).isSeen;
				// The flag is set in memory before the count below runs, so the page now showing
				// is already excluded from the unseen total. The database write happens only on
				// the first visit.
				if (!isSeen) {
					adapter.msgList.get(last_pos).isSeen = true;
					AppDatabaseManager.setSeen(adapter.msgList.get(last_pos).id,
							getActivity());
				}
				// This rescans the whole list on every page change, so the cost grows with the
				// list size.
				int total_unseen = 0;
				for (MsgModel im : adapter.msgList) {
					if (!im.isSeen)
						total_unseen++;
				}
				if (total_unseen == 0) {
					unseen_msgs.setText("");
				} else {
					unseen_msgs.setText("(" + Integer.toString(total_unseen)
							+ " " + pager_unseen + ")");

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Intent getShareIntent() throws Exception {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_msg);
		shareIntent.setType("image/*");
		return shareIntent;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Facebook
		uiHelper.onSaveInstanceState(outState);
		outState.putInt("MSG_TYPE", msgType);
		outState.putString("cat_id", cat_id);
		outState.putInt("last_page", last_page);
		outState.putString("msg_id", msg_id);
		outState.putString("msg_filter", msg_filter);

	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		try {
			// For every type except favorites, the restored pager is sent back to the first page.
			// last_page keeps its restored value until onPageSelected changes it.
			if (msgType == MsgType.CATEGORY || msgType == MsgType.NEW_ITEMS || msgType == MsgType.TOP10 || msgType == MsgType.FILTERED) {
				pager.setCurrentItem(0);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String share_msg;
	private String msg_id;

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void copyMessage() {
		try {
			// ClipData and android.content.ClipboardManager need Honeycomb. Older devices use the
			// android.text clipboard instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText("label", share_msg);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(share_msg);
			}
			Util.showSuperToast(getString(R.string.msg_copied), Style.BLACK);
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must be set for onCreateOptionsMenu to be called. con is assigned here, so code
		// that uses con relies on this method having run.
		setHasOptionsMenu(true);
		con = getActivity();

		Tracker t = ((UILApplication) con.getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);
		t.setScreenName("MSG_PAGER");
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	public void publishStory() {
		Bundle params = new Bundle();
		params.putString("name", adapter.msgList.get(last_page).cat_name);
		params.putString("description", adapter.msgList.get(last_page).msg);
		params.putString("caption", "??????");
		params.putString("link",
				"http://blog.example/2013/06/login-publish-post-and-logout-with.html");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(con,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// On success with a post_id, no toast is shown. Only cancels and errors
						// are reported.
						if (error == null) {
							final String postId = values.getString("post_id");
							if (postId == null) {
								Toast.makeText(con, "Publish cancelled",
										Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(con, "Publish cancelled",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(con, "Error posting story",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).setFrom("").build();
		feedDialog.show();
	}

	private void shareWhatsApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		final File myImage = new File("");
		Uri imageUri = Uri.fromFile(myImage);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		startActivity(share);
	}

	@Override
	public void onDialogShareClick(int type) {
		// Values: 0 sends to WhatsApp only, 1 shares to Facebook, 2 copies and 3 opens the general
		// chooser. The event below is sent whichever value came in.
		switch (type) {
		case 0: // whatsapp
			shareMessage(true);
			break;
		case 1:
			share();
			break;
		case 2:
			copyMessage();
			break;
		case 3:
			shareMessage(false);
			break;

		}
		MsgModel msg = adapter.msgList.get(last_page);
		// The action is the list type and the label is the category. The value is the message id,
		// which sendEvent parses as an int.
		sendEvent("MsgPager", "Share", Integer.toString(msgType), msg.cat_id,
				msg.id);
	}

	private void sendEvent(String screenName, String categoryId,
			String actionId, String labelId, String value) {
		try {
			Tracker t = ((UILApplication) getActivity()
					.getApplicationContext())
					.getTracker(UILApplication.TrackerName.GLOBAL_TRACKER);

			t.send(new HitBuilders.EventBuilder().setCategory(categoryId)
					.setAction(actionId).setLabel(labelId)
					.setValue(Integer.parseInt(value)).build());
			t.setScreenName(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (exception != null)
			Util.Log(exception.getMessage());
		// Once the session is open, this fetches the current user asynchronously and only logs the
		// result.
		if (state.isOpened()) {
			Request.newMeRequest(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user != null) {
						try {
							Util.Log("Hello " + user.getName());
							// The gender property may be missing. The catch covers the failed
							// toString.
							Util.Log("Your Gender: "
									+ user.getProperty("gender").toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}).executeAsync();
		} else if (state.isClosed()) {
			Util.Log("Logged out...");
		}
	}

	/**
	 * The letters are substituted one after another, so each replace or replaceAll works on the
	 * output of the calls before it. Reordering the calls, or adding a mapping whose output holds
	 * a character that a later call replaces, changes the result. Each Latin class such as [aA]
	 * maps upper and lower case to the same output. A format outside 1 to 12 returns the empty
	 * string.
	 */
	private String formatText(int format, String text) {
		String formatted = "";
		switch (format) {
		case 1:
			formatted = text.replace("\u0627", "\u0623\u0651").replace("\u0628", "\u0628\u0650")
					.replace("\u062a", "\u062a\u0651").replace("\u062b", "\u062b\u0651")
					.replace("\u062c", "\u062c\u0650").replace("\u062d", "\u062d\u064c")
					.replace("\u062e", "\u062e\u064e").replace("\u062f", "\u062f\u0650").replace("\u0631", "\u0631")
					.replace("\u0632", "\u0632\u0651\u0650").replace("\u0633", "\u0651\u064e\u0633")
					.replace("\u0634", "\u0634\u064d").replace("\u0635", "\u0635\u064c").replace("\u0636", "\u0636")
					.replace("\u0637", "\u0637\u0651").replace("\u0638", "\u0638\u0651")
					.replace("\u0639", "\u0639\u064c").replace("\u063a", "\u063a\u064c")
					.replace("\u0641", "\u0641\u0651\u0650").replace("\u0642", "\u0642\u0650")
					.replace("\u0643", "\u06ab").replace("\u0644", "\u0644\u064e").replace("\u0645", "\u0645\u064e")
					.replace("\u0646", "\u0646\u0650").replace("\u0647", "\u0647\u0650")
					.replace("\u0648", "\u0648\u0650").replace("\u064a", "\u064a\u0651\u0650")
					.replace("\u0630", "\u0630\u0651").replace("\u0629", "\u0629\u0651")
					.replaceAll("[aA]", "\u24d0").replaceAll("[bB]", "\u24d1").replaceAll("[cC]", "\u00a9")
					.replaceAll("[dD]", "\u24d3").replaceAll("[eE]", "\u24d4").replaceAll("[fF]", "\u24d5")
					.replaceAll("[gG]", "\u24d6").replaceAll("[hH]", "\u24d7").replaceAll("[iI]", "\u24d8")
					.replaceAll("[jJ]", "\u24d9").replaceAll("[kK]", "\u24da").replaceAll("[lL]", "\u24db")
					.replaceAll("[mM]", "\u24dc").replaceAll("[nN]", "\u24dd").replaceAll("[oO]", "\u24de")
					.replaceAll("[pP]", "\u24df").replaceAll("[qQ]", "\u24e0").replaceAll("[rR]", "\u24e1")
					.replaceAll("[sS]", "\u24e2").replaceAll("[tT]", "\u24e3").replaceAll("[uU]", "\u24e4")
					.replaceAll("[vV]", "\u24e5").replaceAll("[wW]", "\u24e6").replaceAll("[xX]", "\u24e7")
					.replaceAll("[yY]", "\u24e8").replaceAll("[zZ]", "\u24e9");
			break;
		case 2:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0640\u263b\u0640")
					.replace("\u062a", "\u062a\u0640\u263b\u0640").replace("\u062b", "\u062b\u0640\u263b\u0640")
					.replace("\u062c", "\u062c\u0640\u263b\u0640").replace("\u062d", "\u062d\u0640\u263b\u0640")
					.replace("\u062e", "\u062e\u0640\u263b\u0640").replace("\u062f", "\u062f")
					.replace("\u0631", "\u0631").replace("\u0632", "\u0692\u064d\u0650")
					.replace("\u0633", "\u0633\u0640\u263b\u0640").replace("\u0634", "\u0634\u0640\u263b\u0640")
					.replace("\u0635", "\u0635\u0640\u263b\u0640").replace("\u0636", "\u0636")
					.replace("\u0637", "\u0637\u0640\u263b\u0640").replace("\u0638", "\u0638\u0640\u263b\u0640")
					.replace("\u0639", "\u0639\u0640\u263b\u0640").replace("\u063a", "\u063a\u0640\u263b\u0640")
					.replace("\u0641", "\u0641\u0640\u263b\u0640").replace("\u0642", "\u0642\u0640\u263b\u0640")
					.replace("\u0643", "\u0643\u0640\u263b\u0640").replace("\u0644", "\u0644\u0640\u263b\u0640")
					.replace("\u0645", "\u0645\u0640\u263b\u0640").replace("\u0646", "\u0646\u0640\u263b\u0640")
					.replace("\u0647", "\u0647\u0640\u263b\u0640").replace("\u0648", "\u06c5")
					.replace("\u064a", "\u064a\u0640\u263b\u0640").replace("\u0630", "\u0630\u0651")
					.replace("\u0629", "\u0629\u0651").replaceAll("[aA]", "\u0250").replaceAll("[bB]", "\u0001")
					.replaceAll("[cC]", "\u0254").replaceAll("[dD]", "\u0002").replaceAll("[eE]", "e")
					.replaceAll("[fF]", "\u025f").replaceAll("[gG]", "g").replaceAll("[hH]", "\u0265")
					.replaceAll("[iI]", "!").replaceAll("[jJ]", "\u027e").replaceAll("[kK]", "\u029e")
					.replaceAll("[lL]", "\u05df").replaceAll("[mM]", "\u026f").replaceAll("[nN]", "\u0003")
					.replaceAll("[oO]", "o").replaceAll("[pP]", "d").replaceAll("[qQ]", "q")
					.replaceAll("[rR]", "\u0279").replaceAll("[sS]", "s").replaceAll("[tT]", "\u0287")
					.replaceAll("[uU]", "n").replaceAll("[vV]", "\u028c").replaceAll("[wW]", "\u028d")
					.replaceAll("[xX]", "X").replaceAll("[yY]", "\u028e").replaceAll("[zZ]", "z")
					// b, d and n go through stand-in characters, so the p, d and n that the
					// [pP] and [uU] calls write are not rewritten.
					.replace("\u0001", "p").replace("\u0002", "P").replace("\u0003", "U");
			break;
		case 3:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0640\u07a2\u07a2\u0640")
					.replace("\u062a", "\u062a\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u062b", "\u062b\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u062c", "\u062c\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u062d", "\u062d\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u062e", "\u062e\u0640\u07a2\u07a2\u0640").replace("\u062f", "\u0689")
					.replace("\u0631", "\u0631").replace("\u0632", "\u0692\u064d")
					.replace("\u0633", "\u0633\u0640\u07a2\u07a2\u0640")
					.replace("\u0634", "\u0634\u0640\u07a2\u07a2\u0640\u0640\u0640")
					.replace("\u0635", "\u0635\u0640\u07a2\u07a2\u0640").replace("\u0636", "\u0636")
					.replace("\u0637", "\u0637\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u0638", "\u0638\u0640\u07a2\u07a2\u0640")
					.replace("\u0639", "\u0639\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u063a", "\u063a\u0640\u07a2\u07a2\u0640")
					.replace("\u0641", "\u0641\u0640\u07a2\u07a2\u0640")
					.replace("\u0642", "\u0642\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u0643", "\u0643\u0640\u07a2\u07a2\u0640")
					.replace("\u0644", "\u0644\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u0645", "\u0645\u0640\u07a2\u07a2\u0640\u0640")
					.replace("\u0646", "\u0646\u0640\u07a2\u07a2\u0640")
					.replace("\u0647", "\u0647\u0640\u07a2\u07a2\u0640").replace("\u0648", "\u06c5")
					.replace("\u064a", "\u064a\u0640\u07a2\u07a2\u0640").replace("\u0630", "\u068f")
					.replace("\u0629", "\u0629\u0651").replaceAll("[aA]", "\u0251\u0308\u0308")
					.replaceAll("[bB]", "\u0432\u0308\u0308").replaceAll("[cC]", "c\u0308\u0308")
					.replaceAll("[dD]", "d\u0308\u0308").replaceAll("[eE]", "e").replaceAll("[fF]", "f")
					.replaceAll("[gG]", "G\u0308\u0308").replaceAll("[hH]", "\u043d\u0308\u0308")
					.replaceAll("[iI]", "\u0131\u0308\u0308").replaceAll("[jJ]", "j")
					.replaceAll("[kK]", "\u043a\u0308\u0308").replaceAll("[lL]", "l\u0308\u0308")
					.replaceAll("[mM]", "\u043c\u0308\u0308").replaceAll("[nN]", "\u0438\u0308\u0308")
					.replaceAll("[oO]", "\u03c3\u0308\u0308").replaceAll("[pP]", "\u03c1\u0308\u0308")
					.replaceAll("[qQ]", "Q\u0308\u0308").replaceAll("[rR]", "\u044f\u0308\u0308")
					.replaceAll("[sS]", "s").replaceAll("[tT]", "\u0442\u0308\u0308")
					.replaceAll("[uU]", "\u03c5\u0308\u0308").replaceAll("[vV]", "\u03bd\u0308\u0308")
					.replaceAll("[wW]", "\u03c9\u0308\u0308").replaceAll("[xX]", "x")
					.replaceAll("[yY]", "\u0447\u0308\u0308").replaceAll("[zZ]", "z\u0308\u0308");
			break;
		case 4:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0640,\u0640")
					.replace("\u062a", "\u062a\u0640,\u0640").replace("\u062b", "\u062b\u0640,\u0640")
					.replace("\u062c", "\u062c\u0640,\u0640").replace("\u062d", "\u062d\u0640,\u0640")
					.replace("\u062e", "\u062e\u0640,\u0640").replace("\u062f", "\u0689")
					.replace("\u0631", "\u0631").replace("\u0632", "\u0692\u064d")
					.replace("\u0633", "\u0633\u0640,\u0640").replace("\u0634", "\u0634\u0640,\u0640")
					.replace("\u0635", "\u0635\u0640,\u0640").replace("\u0636", "\u0636")
					.replace("\u0637", "\u0637\u0640,\u0640").replace("\u0638", "\u0638\u0640,\u0640")
					.replace("\u0639", "\u0639\u0640,\u0640").replace("\u063a", "\u063a\u0640,\u0640")
					.replace("\u0641", "\u0641\u0640,\u0640").replace("\u0642", "\u0642\u0640,\u0640")
					.replace("\u0643", "\u0643\u0640,\u0640").replace("\u0644", "\u0644\u0640,\u0640")
					.replace("\u0645", "\u0645\u0640,\u0640").replace("\u0646", "\u0646\u0640,\u0640")
					.replace("\u0647", "\u0647\u0640,\u0640").replace("\u0648", "\u06c5")
					.replace("\u064a", "\u064a\u0640,\u0640").replace("\u0630", "\u068f")
					.replace("\u0629", "\u0629\u0651").replaceAll("[aA]", "\uff91").replaceAll("[bB]", "\u4e43")
					.replaceAll("[cC]", "c").replaceAll("[dD]", "d").replaceAll("[eE]", "\u4e47")
					.replaceAll("[fF]", "\uff77").replaceAll("[gG]", "g").replaceAll("[hH]", "\u3093")
					.replaceAll("[iI]", "\uff89").replaceAll("[jJ]", "\uff8c").replaceAll("[kK]", "\u30ba")
					.replaceAll("[lL]", "\uff9a").replaceAll("[mM]", "M").replaceAll("[nN]", "\u5200")
					.replaceAll("[oO]", "o").replaceAll("[pP]", "\uff71").replaceAll("[qQ]", "q")
					.replaceAll("[rR]", "\u5c3a").replaceAll("[sS]", "\u4e02").replaceAll("[tT]", "\uff72")
					.replaceAll("[uU]", "u").replaceAll("[vV]", "\u221a").replaceAll("[wW]", "w")
					.replaceAll("[xX]", "\uff92").replaceAll("[yY]", "\uff98").replaceAll("[zZ]", "\u4e59");
			break;

		case 5:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0652")
					.replace("\u062a", "\u062a\u064c").replace("\u062b", "\u062b\u0652")
					.replace("\u062c", "\u062c\u064d").replace("\u062d", "\u062d\u064d")
					.replace("\u062e", "\u062e\u0640").replace("\u062f", "\u062f\u0650").replace("\u0631", "\u0631")
					.replace("\u0632", "\u0692\u064d").replace("\u0633", "\u0633").replace("\u0634", "\u0634\u064f")
					.replace("\u0635", "\u0635\u064d").replace("\u0636", "\u0636").replace("\u0637", "\u0637\u064f")
					.replace("\u0638", "\u0638\u064b").replace("\u0639", "\u0639").replace("\u063a", "\u063a")
					.replace("\u0641", "\u0641\u064e").replace("\u0642", "\u0642").replace("\u0643", "\u06af")
					.replace("\u0644", "\u0644\u064f").replace("\u0645", "\u0645").replace("\u0646", "\u0646\u0652")
					.replace("\u0647", "\u06c1").replace("\u0648", "\u06c6").replace("\u064a", "\u064a\u064e")
					.replace("\u0630", "\u068f").replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf")
					.replaceAll("[aA]", "\u039b").replaceAll("[bB]", "B").replaceAll("[cC]", "\u1103")
					.replaceAll("[dD]", "D").replaceAll("[eE]", "\u03a3").replaceAll("[fF]", "F")
					.replaceAll("[gG]", "G").replaceAll("[hH]", "\u0389").replaceAll("[iI]", "I")
					.replaceAll("[jJ]", "J").replaceAll("[kK]", "K").replaceAll("[lL]", "\u1102")
					.replaceAll("[mM]", "M").replaceAll("[nN]", "\u041f").replaceAll("[oO]", "\u04e8")
					.replaceAll("[pP]", "P").replaceAll("[qQ]", "Q").replaceAll("[rR]", "\u042f")
					.replaceAll("[sS]", "S").replaceAll("[tT]", "T").replaceAll("[uU]", "\u0426")
					.replaceAll("[vV]", "V").replaceAll("[wW]", "\u0429").replaceAll("[xX]", "X")
					.replaceAll("[yY]", "Y").replaceAll("[zZ]", "Z");
			break;

		case 6:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u067b").replace("\u062a", "\u067a")
					.replace("\u062b", "\u067d").replace("\u062c", "\u0684").replace("\u062d", "\ufb78")
					.replace("\u062e", "\u0681").replace("\u062f", "\u068a").replace("\u0631", "\u0631")
					.replace("\u0632", "\ufeb0").replace("\u0633", "\u069b").replace("\u0634", "\u0634\u064f")
					.replace("\u0635", "\u0635\u064b").replace("\u0636", "\u0636").replace("\u0637", "\u0637\u064f")
					.replace("\u0638", "\u0638\u064b").replace("\u0639", "\u0639\u064c")
					.replace("\u063a", "\u063a\u064d").replace("\u0641", "\u0641\u064f")
					.replace("\u0642", "\u0642\u064c").replace("\u0643", "\u06aa").replace("\u0644", "\u0644\u064f")
					.replace("\u0645", "\u0645\u0652").replace("\u0646", "\u0646\u0652").replace("\u0647", "\u06c1")
					.replace("\u0648", "\u0648\u064f").replace("\u064a", "\u064a\u064f").replace("\u0630", "\u068f")
					.replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf")
					.replaceAll("[aA]", "\u0251\u0360").replaceAll("[bB]", "\u0432\u0360")
					.replaceAll("[cC]", "c\u0360").replaceAll("[dD]", "d\u0360").replaceAll("[eE]", "e")
					.replaceAll("[fF]", "f").replaceAll("[gG]", "G\u0360").replaceAll("[hH]", "\u043d\u0360")
					.replaceAll("[iI]", "\u0131\u0360").replaceAll("[jJ]", "J\u0323\u0323\u0323\u0323\u0325")
					.replaceAll("[kK]", "\u043a\u0360").replaceAll("[lL]", "l\u0360")
					.replaceAll("[mM]", "\u043c\u0360").replaceAll("[nN]", "\u0438\u0360")
					.replaceAll("[oO]", "\u03c3\u0360").replaceAll("[pP]", "\u03c1\u0360")
					.replaceAll("[qQ]", "Q\u0360").replaceAll("[rR]", "\u044f\u0360").replaceAll("[sS]", "s")
					.replaceAll("[tT]", "T").replaceAll("[uU]", "u").replaceAll("[vV]", "v").replaceAll("[wW]", "w")
					.replaceAll("[xX]", "X\u0323\u0323\u0323\u0323\u0325")
					.replaceAll("[yY]", "Y\u0323\u0323\u0323\u0323\u0325").replaceAll("[zZ]", "Z");
			break;

		case 7:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u064b")
					.replace("\u062a", "\u062a\u064c\u0640").replace("\u062b", "\u062b\u064b\u0640")
					.replace("\u062c", "\u062c\u0651\u0640").replace("\u062d", "\u062d\u064b")
					.replace("\u062e", "\u062e\u0650\u0640").replace("\u062f", "\u062f\u064d")
					.replace("\u0631", "\u0631").replace("\u0632", "\ufeb0").replace("\u0633", "\u0633\u0650\u0640")
					.replace("\u0634", "\u0634\u064f\u0640").replace("\u0635", "\u0635\u0651\u0640")
					.replace("\u0636", "\u0636\u064b\u0640").replace("\u0637", "\u0637\u0650")
					.replace("\u0638", "\u0638\u064f").replace("\u0639", "\u0639\u064c")
					.replace("\u063a", "\u063a\u064f").replace("\u0641", "\u0641\u064f\u0640")
					.replace("\u0642", "\u0642\u064f").replace("\u0643", "\u06a9\u0652")
					.replace("\u0644", "\u0644\u064e").replace("\u0645", "\u0645\u064b")
					.replace("\u0646", "\u0646\u0650").replace("\u0647", "\u0647\u0651\u0640")
					.replace("\u0648", "\u0648\u064c").replace("\u064a", "\u064a").replace("\u0630", "\u0630\u0650")
					.replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf").replaceAll("[aA]", "\u03b1")
					.replaceAll("[bB]", "\u0432").replaceAll("[cC]", "\u00a2").replaceAll("[dD]", "\u2202")
					.replaceAll("[eE]", "\u0454").replaceAll("[fF]", "\u0192").replaceAll("[gG]", "g")
					.replaceAll("[hH]", "\u043d").replaceAll("[iI]", "\u03b9").replaceAll("[jJ]", "\u05e0")
					.replaceAll("[kK]", "\u043a").replaceAll("[lL]", "\u2113").replaceAll("[mM]", "\u043c")
					.replaceAll("[nN]", "\u03b7").replaceAll("[oO]", "\u03c3").replaceAll("[pP]", "\u03c1")
					.replaceAll("[qQ]", "q").replaceAll("[rR]", "\u044f").replaceAll("[sS]", "\u0455")
					.replaceAll("[tT]", "\u0442").replaceAll("[uU]", "\u03c5").replaceAll("[vV]", "\u03bd")
					.replaceAll("[wW]", "\u03c9").replaceAll("[xX]", "\u03c7").replaceAll("[yY]", "\u0443")
					.replaceAll("[zZ]", "z");
			break;
		case 8:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0651\u0640")
					.replace("\u062a", "\u062a\u064f").replace("\u062b", "\u062b\u064b\u0640")
					.replace("\u062c", "\u062c\u064e \u0640").replace("\u062d", "\u062d\u064b \u0640")
					.replace("\u062e", "\u062e\u064c \u0640").replace("\u062f", "\u062f\u064f")
					.replace("\u0631", "\u0631").replace("\u0632", "\u0632\u064e")
					.replace("\u0633", "\u0633\u064b\u0633\u064b\u0640").replace("\u0634", "\u0634\u0651\u0640")
					.replace("\u0635", "\u0635\u0650\u0640").replace("\u0636", "\u0636\u064b\u0640")
					.replace("\u0637", "\u0637\u064c").replace("\u0638", "\u0638\u064c\u0640")
					.replace("\u0639", "\u0639\u064e \u0640").replace("\u063a", "\u063a\u0651 \u0640")
					.replace("\u0641", "\u0641\u064f").replace("\u0642", "\u0642\u064e").replace("\u0643", "\u0643")
					.replace("\u0644", "\u0644\u064e").replace("\u0645", "\u0645\u0650")
					.replace("\u0646", "\u0646\u0650").replace("\u0647", "\u0647\u0650")
					.replace("\u0648", "\u0648\u0650").replace("\u064a", "\u064a\u0651")
					.replace("\u0630", "\u0630\u0650").replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf")
					.replaceAll("[aA]", "\u03bb").replaceAll("[bB]", "\u00df").replaceAll("[cC]", "\u00a2")
					.replaceAll("[dD]", "\u0256").replaceAll("[eE]", "\u03b5").replaceAll("[fF]", "\u0283")
					.replaceAll("[gG]", "\u0122").replaceAll("[hH]", "\u0127").replaceAll("[iI]", "\u03af")
					.replaceAll("[jJ]", "\u0135").replaceAll("[kK]", "\u03ba").replaceAll("[lL]", "\u03b9")
					.replaceAll("[mM]", "\u0271").replaceAll("[nN]", "\u0274").replaceAll("[oO]", "\u0398")
					.replaceAll("[pP]", "p").replaceAll("[qQ]", "q").replaceAll("[rR]", "\u0ab0")
					.replaceAll("[sS]", "\u0218").replaceAll("[tT]", "\u03c4").replaceAll("[uU]", "U")
					.replaceAll("[vV]", "\u03bd").replaceAll("[wW]", "\u03ce").replaceAll("[xX]", "\u03a7")
					.replaceAll("[yY]", "Y").replaceAll("[zZ]", "z");
			break;
		case 9:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0652")
					.replace("\u062a", "\u062a\u064c").replace("\u062b", "\u062b\u0652")
					.replace("\u062c", "\u062c\u064d").replace("\u062d", "\u062d\u064d")
					.replace("\u062e", "\u062e\u0640").replace("\u062f", "\u062f\u0650")
					.replace("\u0631", "\u0631\u064d").replace("\u0632", "\u0632\u064e").replace("\u0633", "\u0633")
					.replace("\u0634", "\u0634\u064f").replace("\u0635", "\u0635\u064d").replace("\u0636", "\u0636")
					.replace("\u0637", "\u0637\u064f").replace("\u0638", "\u0638\u064b")
					.replace("\u0639", "\u0639\u064d").replace("\u063a", "\u063a").replace("\u0641", "\u0641\u064e")
					.replace("\u0642", "\u0642").replace("\u0643", "\u06af").replace("\u0644", "\u0644\u064f")
					.replace("\u0645", "\u0645\u0650").replace("\u0646", "\u0646\u0652")
					.replace("\u0647", "\u0647\u0650").replace("\u0648", "\u06c6").replace("\u064a", "\u064a\u064e")
					.replace("\u0630", "\u0630\u0650").replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf")
					.replaceAll("[aA]", "\u00e0").replaceAll("[bB]", "\u0402").replaceAll("[cC]", "\u0107")
					.replaceAll("[dD]", "\u010f").replaceAll("[eE]", "\u00eb").replaceAll("[fF]", "\u222b")
					.replaceAll("[gG]", "\u011d").replaceAll("[hH]", "\u0127").replaceAll("[iI]", "\u012f")
					.replaceAll("[jJ]", "\u0408").replaceAll("[kK]", "\u049b").replaceAll("[lL]", "\u013f")
					.replaceAll("[mM]", "m").replaceAll("[nN]", "\u014b").replaceAll("[oO]", "\u00f0")
					.replaceAll("[pP]", "\u03c1").replaceAll("[qQ]", "\u0398").replaceAll("[rR]", "\u044f")
					.replaceAll("[sS]", "\u015b").replaceAll("[tT]", "\u0165").replaceAll("[uU]", "\u05e2")
					.replaceAll("[vV]", "V").replaceAll("[wW]", "\u1e81").replaceAll("[xX]", "\u05d0")
					.replaceAll("[yY]", "y").replaceAll("[zZ]", "\u017a");
			break;
		case 10:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u0640\u2665\u0640")
					.replace("\u062a", "\u062a\u0640\u2665\u0640").replace("\u062b", "\u062b\u0640\u2665\u0640")
					.replace("\u062c", "\u062c\u0640\u2665\u0640").replace("\u062d", "\u062d\u0640\u2665\u0640")
					.replace("\u062e", "\u062e\u0640\u2665\u0640").replace("\u062f", "\u062f\u064d")
					.replace("\u0631", "\u0631").replace("\u0632", "\u0632\u064d")
					.replace("\u0633", "\u0633\u0640\u2665\u0640").replace("\u0634", "\u0634\u0640\u2665\u0640")
					.replace("\u0635", "\u0635\u0640\u2665\u0640").replace("\u0636", "\u0636\u0640\u2665\u0640")
					.replace("\u0637", "\u0637\u0640\u2665\u0640").replace("\u0638", "\u0638\u0640\u2665\u0640")
					.replace("\u0639", "\u0639\u0640\u2665\u0640").replace("\u063a", "\u063a\u0640\u2665\u0640")
					.replace("\u0641", "\u0641\u0640\u2665\u0640").replace("\u0642", "\u0642\u0640\u2665\u0640")
					.replace("\u0643", "\u0643\u0640\u2665\u0640").replace("\u0644", "\u0644\u064e")
					.replace("\u0645", "\u0645\u0640\u2665\u0640").replace("\u0646", "\u0646\u0640\u2665\u0640")
					.replace("\u0647", "\u0647\u0651").replace("\u0648", "\u0648\u064c")
					.replace("\u064a", "\u064a\u0640\u2665\u0640").replace("\u0630", "\u0630\u0650")
					.replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf").replaceAll("[aA]", "\u00e0")
					.replaceAll("[bB]", "\u0402").replaceAll("[cC]", "\u0107").replaceAll("[dD]", "\u010f")
					.replaceAll("[eE]", "\u00eb").replaceAll("[fF]", "\u222b").replaceAll("[gG]", "\u011d")
					.replaceAll("[hH]", "\u0127").replaceAll("[iI]", "\u012f").replaceAll("[jJ]", "\u0408")
					.replaceAll("[kK]", "\u049b").replaceAll("[lL]", "\u013f").replaceAll("[mM]", "m")
					.replaceAll("[nN]", "\u014b").replaceAll("[oO]", "\u00f0").replaceAll("[pP]", "\u03c1")
					.replaceAll("[qQ]", "\u0398").replaceAll("[rR]", "\u044f").replaceAll("[sS]", "\u015b")
					.replaceAll("[tT]", "\u0165").replaceAll("[uU]", "\u05e2").replaceAll("[vV]", "V")
					.replaceAll("[wW]", "\u1e81").replaceAll("[xX]", "\u05d0").replaceAll("[yY]", "y")
					.replaceAll("[zZ]", "\u017a");
			break;

		case 11:
			formatted = text.replace("\u0627", "\u0622").replace("\u0628", "\u0628\u064b")
					.replace("\u062a", "\u062a\u064c").replace("\u062b", "\u062b\u064b")
					.replace("\u062c", "\u062c\u0651").replace("\u062d", "\u062d\u064b")
					.replace("\u062e", "\u062e\u0650").replace("\u062f", "\u062f\u064d").replace("\u0631", "\u0631")
					.replace("\u0632", "\u0632\u064d").replace("\u0633", "\u0633\u0650")
					.replace("\u0634", "\u0634\u064f").replace("\u0635", "\u0635\u0651").replace("\u0636", "\u0636")
					.replace("\u0637", "\u0637\u0650").replace("\u0638", "\u0638\u064f")
					.replace("\u0639", "\u0639\u064c").replace("\u063a", "\u063a\u064f")
					.replace("\u0641", "\u0641\u064f").replace("\u0642", "\u0642\u064f")
					.replace("\u0643", "\u06a9\u0652").replace("\u0644", "\u0644\u064e")
					.replace("\u0645", "\u0645\u064b").replace("\u0646", "\u0646\u0650")
					.replace("\u0647", "\u0647\u0651").replace("\u0648", "\u0648\u064c")
					.replace("\u064a", "\u064a\u064e").replace("\u0630", "\u0630\u0650")
					.replace("\u0629", "\u0629\u0651").replace("\u0649", "\ufbaf").replaceAll("[aA]", "\u0e2e")
					.replaceAll("[bB]", "\u044a ").replaceAll("[cC]", "\u0109").replaceAll("[dD]", "\u03b4")
					.replaceAll("[eE]", "\u0115").replaceAll("[fF]", "\u0192").replaceAll("[gG]", "\u0123")
					.replaceAll("[hH]", "\u0452").replaceAll("[iI]", "\u0e40").replaceAll("[jJ]", "\u0135")
					.replaceAll("[kK]", "\u049b").replaceAll("[lL]", "\u00a3").replaceAll("[mM]", "m")
					.replaceAll("[nN]", "\u0e2b").replaceAll("[oO]", "\u1ee1").replaceAll("[pP]", "\u05e7")
					.replaceAll("[qQ]", "\u0398").replaceAll("[rR]", "\u0453").replaceAll("[sS]", "\u015f")
					.replaceAll("[tT]", "\u03c4").replaceAll("[uU]", "\u0446").replaceAll("[vV]", "\u03c5")
					.replaceAll("[wW]", "\u03ce").replaceAll("[xX]", "\u03c7").replaceAll("[yY]", "\u03b3")
					.replaceAll("[zZ]", "\u017c");
			break;
		case 12:
			// Format 12 ignores the text and returns a fixed label. initFormat uses it as the
			// title of the last menu entry, which showFormatMenu treats as the reload choice.
			formatted = "إلغاء الزخرفة";
			break;
		}
		return formatted;

	}

}
