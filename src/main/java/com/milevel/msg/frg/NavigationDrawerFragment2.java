/*
 * Builds the drawer's list from the nav_titles array and links it to a DrawerLayout and the action
 * bar's home button. The host activity supplies the DrawerLayout through setUp. Until setUp runs,
 * mDrawerLayout and mDrawerToggle are null: isDrawerOpen returns false, the home button is not
 * handled here, and closeDrawer must not be called. onAttach casts the host to
 * NavigationDrawerCallbacks. An item tap closes the drawer first and then reports the position.
 */
package com.milevel.msg.frg;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milevel.msg.R;
import com.milevel.msg.adapter.NavigationAdapter;

/**
 * The navigation drawer: lists nav_titles; the action bar's home button opens and closes it, and a
 * tap closes it and tells the host activity, which must implement NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment2 extends Fragment {

	/**
	 * Set in onAttach and cleared in onDetach, so a tap while detached is not reported.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's own view inside mDrawerLayout, found in setUp; opening, closing and the open
	 * check all act on it.
	 */
	private View mFragmentContainerView;

	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onOptionsItemSelected is not called and the home button never reaches
		// mDrawerToggle.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root is the ListView itself, so the fragment's view is the list.
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		listView.setAdapter(new NavigationAdapter(getActivity(),
				getResources().getStringArray(R.array.nav_titles)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards a tap that arrives before setUp, when closeDrawer would dereference a
				// null layout.
				if (mDrawerLayout != null) {
					closeDrawer();
				}
				if (mCallbacks != null) {
					mCallbacks.onNavigationDrawerItemSelected(position);
				}
			}
		});
		return listView;
	}

	public boolean isDrawerOpen() {
		// Returns false before setUp, when there is no layout yet.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		// Needs setUp to have run, because mDrawerLayout and mFragmentContainerView are only set
		// there.
		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	/**
	 * Binds the drawer to its DrawerLayout and to the action bar's home button.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// fragmentId must name this drawer's view in the host activity's layout.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// The host must be an ActionBarActivity with a support action bar; the home button enabled
		// here is what the toggle responds to.
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Makes the home indicator match the drawer's current open or closed state.
		mDrawerToggle.syncState();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host does not implement NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			// Forwarded so the toggle can update its indicator after a configuration change such
			// as rotation.
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home item and opens or closes the drawer; every other item, and
		// every item before setUp, goes to the superclass.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
