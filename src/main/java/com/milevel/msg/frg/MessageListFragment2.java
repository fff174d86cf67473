/*
 * Lists MsgModel rows from AppDatabaseManager and picks the query by msgType: a category,
 * favorites, top, new, or a SQL condition held in msg_filter. onCreate restores type, category,
 * filter and query from the saved bundle, loads the list and builds the adapter. onCreateView then
 * attaches that adapter to the ListView, reloading first when the "data_change" preference is set.
 * Submitting a search rewrites msg_filter as a LIKE clause and reloads the list. Tapping an item
 * either swaps in a pager fragment or starts MessageActivity, depending on msgType.
 */
package com.milevel.msg.frg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.milevel.msg.MessageActivity;
import com.milevel.msg.R;
import com.milevel.msg.UILApplication;
import com.milevel.msg.adapter.MessageListAdapter;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Constants.MsgType;
import com.milevel.msg.util.Util;
import com.github.johnpersano.supertoasts.util.Style;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

/**
 * Fragment showing a list of messages, with an optional search filter.
 */
public class MessageListFragment2 extends Fragment implements
		android.support.v7.widget.SearchView.OnQueryTextListener {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Cleared in onDetach; selectItem calls it only when it is non-null.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private int mCurrentSelectedPosition = 0;
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	private boolean mUserLearnedDrawer;

	private boolean mFromSavedInstanceState;

	/**
	 * Set in onActivityCreated and in refereshDatas, where it is the context for the adapter.
	 */
	public ActionBarActivity con;

	private ListView mListView;

	private View mFragmentContainerView;
	private MessageListAdapter adapter;
	/**
	 * Selects which AppDatabaseManager query supplies the list; a value matching no MsgType case
	 * leaves the list null.
	 */
	int msgType = 0;
	/**
	 * Read only by the CATEGORY query.
	 */
	String cat_id = "0";
	/**
	 * A SQL condition fragment passed to getFilterMessages; it keeps this default until a search
	 * is submitted or a saved value is restored.
	 */
	String msg_filter = " id = 0";
	private SearchView mSearchView;

	/**
	 * With this constructor, msgType and cat_id keep their defaults unless onCreate restores them
	 * from the saved bundle.
	 */
	public MessageListFragment2() {
	}

	public MessageListFragment2(int pMsgType, String pCat_id) {
		msgType = pMsgType;
		cat_id = pCat_id;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the search item never appears.
		setHasOptionsMenu(true);
		con = (ActionBarActivity) getActivity();

		// Get tracker.
		Tracker t = ((UILApplication) getActivity().getApplication())
				.getTracker(UILApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("MSG_LIST");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	//
	// Calls when Message Data Updates form Message
	//
	public void refereshData() {
		// Reloads the list and always attaches a new adapter to mListView. Before onCreateView has
		// run, mListView is null, so the resulting exception is only printed.
		try {
			List<MsgModel> list = null;
			switch (msgType) {
			case MsgType.CATEGORY:
				list = AppDatabaseManager.getAllMessages(getActivity(), cat_id);
				break;
			case MsgType.FAVORITES:
				list = AppDatabaseManager.getFavMessages(getActivity());
				break;
			case MsgType.TOP10:
				list = AppDatabaseManager.getTopMessages(getActivity());
				break;
			case MsgType.NEW_ITEMS:
				list = AppDatabaseManager.getNewMessages(getActivity());
				break;
			case MsgType.FILTERED:
				list = AppDatabaseManager.getFilterMessages(getActivity(), msg_filter);
				break;
			}
			// If msgType matched no case, the adapter is built with a null list.
			adapter = new MessageListAdapter(getActivity(), list, msgType);
			// Set the adapter to the listView
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The raw search text, restored into the SearchView; msg_filter holds its escaped SQL form.
	 */
	private String msg_query;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_message_list, container, false);
		mListView = (ListView) rootView.findViewById(R.id.msg_id);
		if(savedInstanceState!=null){
			msg_filter = savedInstanceState.getString("msg_filter");
			msg_query = savedInstanceState.getString("msg_query");
		}
		Util.Log("MsgListFrg onCreateView",msgType);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectItem(position);
						// The position indexes adapter.list, so the attached adapter must be the
						// one whose rows are shown.
						Util.Log("Message Item " + adapter.list.get(position).id);

						MsgModel mm = adapter.list.get(position);

						Intent i;
						switch (msgType) {
						case MsgType.CATEGORY:
						// Category and filtered lists open the pager in R.id.container, passing
						// msg_filter so it pages through the same subset; the back stack entry
						// lets Back return to this list.
						case MsgType.FILTERED:
							
							((MessageActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.container, new MessagePagerFragment2(mm.cat_id, position, msgType, mm.id,msg_filter), "msg_pager").addToBackStack("").commit();

							break;
						case MsgType.FAVORITES:
						case MsgType.TOP10:
						case MsgType.NEW_ITEMS:
							// Cycle the list ad counter
							int show_list_ad = Util.getInt("show_list_ad",0);
							// Cycles the counter 0, 1, 2, 3, 0: a stored 1 becomes 2, and a stored
							// 3 resets to 0.
							if(show_list_ad<3){
								show_list_ad++;
							}else{
								show_list_ad = 0;
							}
							Util.setInt("show_list_ad",show_list_ad);
							
							// The other list types open MessageActivity, which gets the message
							// id, position and type as extras.
							i = new Intent(getActivity(),MessageActivity.class);
							i.putExtra("msg_id",mm.id);
							i.putExtra("pos",position);
							i.putExtra("msg_type",msgType);
							
							startActivity(i);
							break;
						}

					}
				});
		// When the preference flags changed data, the list is reloaded before the adapter is
		// reattached below.
		if (Util.getBoolean("data_change", false)) {
			refereshData();
		}

		// / LIST REFRESH
		// With a type that loads no list, adapter is null and the list stays empty.
		mListView.setAdapter(adapter);
		if (adapter != null && adapter.list != null) {
			adapter.notifyDataSetChanged();
			// The rebuilt adapter wraps the same list object, so the in-place edits to its items
			// below are visible through either adapter.
			adapter = new MessageListAdapter(getActivity(), adapter.list, msgType);
			switch (msgType) {
			case MsgType.CATEGORY:
				// For category lists, the first item's cat_name is trimmed in place and becomes
				// the activity title; a category with no messages keeps the empty title.
				if (adapter.list.isEmpty())
					break;
				adapter.list.get(0).cat_name = adapter.list.get(0).cat_name.replace("????? ","");
				((MessageActivity)getActivity()).onTitleChanged(adapter.list.get(0).cat_name);
				break;
			}
			adapter.notifyDataSetChanged();
		}

		return rootView;
	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Records the position, marks that row checked, and forwards the position to mCallbacks when
	 * it is set.
	 */
	private void selectItem(int position) {
		mCurrentSelectedPosition = position;
		if (mListView != null) {
			mListView.setItemChecked(position, true);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.list, menu);

		try {
			MenuItem searchItem = menu.findItem(R.id.action_filter);
			mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			mSearchView.setOnQueryTextListener(this);
			// The search field starts expanded and the item is visible only for FILTERED lists;
			// setQuery with false restores the text without submitting it.
			mSearchView.setIconified(msgType!=MsgType.FILTERED);
			mSearchView.setQuery(msg_query, false);
			searchItem.setVisible(msgType==MsgType.FILTERED);

		} catch (Exception e) {
			// If the action view cannot be found or cast, the menu stays inflated without the
			// search hooks.
			e.printStackTrace();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

		case R.id.action_filter:
			// Expands the search field; this assumes onCreateOptionsMenu has already set
			// mSearchView.
			mSearchView.setIconified(false);
			Util.showSuperToast("Search", Style.BLACK);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Updates the action bar to show the app name as its title.
	 */
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	private ActionBar getActionBar() {
		// Requires the host to be an ActionBarActivity, or the cast throws.
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Loads the list before any view exists; the adapter is assigned only for a non-null list, so
	 * onCreateView may find it null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (savedInstanceState != null) {
				// Bundle.getString returns null for a missing key, so the fields can become null
				// here.
				msgType = savedInstanceState.getInt("MSG_TYPE");
				cat_id = savedInstanceState.getString("cat_id");
				msg_filter = savedInstanceState.getString("msg_filter");
				msg_query = savedInstanceState.getString("msg_query");
			} 
			Util.Log("onCreate "+msg_filter);
			
			
			List<MsgModel> list = null;
			switch (msgType) {
			case MsgType.CATEGORY:
				list = AppDatabaseManager.getAllMessages(getActivity(), cat_id);
				break;
			case MsgType.FAVORITES:
				list = AppDatabaseManager.getFavMessages(getActivity());
				break;
			case MsgType.TOP10:
				list = AppDatabaseManager.getTopMessages(getActivity());
				break;
			case MsgType.NEW_ITEMS:
				list = AppDatabaseManager.getNewMessages(getActivity());
				break;
			case MsgType.FILTERED:
				list = AppDatabaseManager.getFilterMessages(getActivity(), msg_filter);
				break;
			}
			if(list!=null){
				adapter = new MessageListAdapter(getActivity(), list, msgType);
				adapter.notifyDataSetChanged();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreate and onCreateView.
		super.onSaveInstanceState(outState);
		
		outState.putInt("MSG_TYPE", msgType);
		outState.putString("cat_id", cat_id);
		outState.putString("msg_filter", msg_filter);
		try{
			outState.putString("msg_query", msg_query);
		}catch(Exception e){
			outState.putString("msg_query","");
		}
		Util.Log("onSaveInstanceState "+msg_filter);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Escape single quotes so the query stays inside the SQL literal
		String escaped = query == null ? null : query.replace("'", "''");
		// For example, the query it's gives the condition " message like '%it''s%'".
		msg_filter = " message like '%" + escaped + "%'";
		msg_query = query;
		// The filter query runs whatever msgType is, but the adapter is still built with the
		// current msgType.
		List<MsgModel> list = AppDatabaseManager.getFilterMessages(getActivity(), msg_filter);
		adapter = new MessageListAdapter(getActivity(), list, msgType);
		// Set the adapter to the listView
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mSearchView.clearFocus();
		// Returning true marks the submit as handled, so the SearchView takes no default action.
		return true;
	}

	/**
	 * Sends one analytics event under a temporary screen name; failures are only printed.
	 */
	private void sendEvent(String sn, String categoryId, String actionId,
			String labelId) {
		try {
			// Get tracker.
			Tracker t = ((UILApplication) getActivity().getApplicationContext())
					.getTracker(UILApplication.TrackerName.GLOBAL_TRACKER);
			// Set screen name.
			t.setScreenName(sn);
			t.send(new HitBuilders.EventBuilder().setCategory(categoryId)
					.setAction(actionId).setLabel(labelId).build());

			// Clearing the screen name keeps later hits on this tracker from being tagged with it.
			t.setScreenName(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * updating refresh data
	 */
	public void refereshDatas(ActionBarActivity pCon) {
		con = pCon;
		Util.Log("Fav");
		try {
			List<MsgModel> list = null;
			switch (msgType) {
			case MsgType.CATEGORY:
				list = AppDatabaseManager.getAllMessages(getActivity(), cat_id);
				break;
			case MsgType.FAVORITES:
				list = AppDatabaseManager.getFavMessages(getActivity());
				break;
			case MsgType.TOP10:
				list = AppDatabaseManager.getTopMessages(getActivity());
				break;
			case MsgType.NEW_ITEMS:
				list = AppDatabaseManager.getNewMessages(getActivity());
				break;
			case MsgType.FILTERED:
				list = AppDatabaseManager.getFilterMessages(getActivity(), msg_filter);
				break;
			}
			if(list!=null){
				adapter = new MessageListAdapter(con, list, msgType);
				adapter.notifyDataSetChanged();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Loads messages in a background thread.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, List<MsgModel>> {
		private ProgressDialog mProgressDialog;

		@Override
		protected List<MsgModel> doInBackground(String... arg0) {
			List<MsgModel> list = null;
			try {
				if (adapter != null) {
					if (adapter.list != null) {
						if (adapter.list.size() > 0) {
							return adapter.list;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (msgType) {
			case MsgType.CATEGORY:
				list = AppDatabaseManager.getAllMessages(getActivity(), cat_id);
				break;
			case MsgType.FAVORITES:
				list = AppDatabaseManager
						.getFilterMessages(getActivity(), " message like '%?????%'");
				break;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<MsgModel> list) {
			// Closes the dialog opened in onPreExecute; AsyncTask does not call this method after
			// a cancel.
			mProgressDialog.dismiss();
			if (list != null) {
				adapter = new MessageListAdapter(getActivity(), list, msgType);
				// Set the adapter to the listView
				mListView.setAdapter(adapter);				
				switch(msgType) {
				case MsgType.CATEGORY:
					Util.Log("Here");
					break;
				}

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getResources().getString(
					R.string.init_wait_text));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelling the dialog also cancels the task, and cancel(true) interrupts its
			// background thread.
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							DownloadFileAsync.this.cancel(true);
						}
					});
			mProgressDialog.show();
		}

	}


}
