package com.milevel.msg;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.milevel.msg.frg.CatListFragment2;
import com.milevel.msg.frg.ExitFragment;
import com.milevel.msg.frg.MessageListFragment2;
import com.milevel.msg.frg.NavigationDrawerFragment2;
import com.milevel.msg.util.Constants.MsgType;
import com.milevel.msg.util.ThemeUtils;
import com.milevel.msg.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class TabMainActivity extends ActionBarActivity implements
						       ActionBar.TabListener,NavigationDrawerFragment2.NavigationDrawerCallbacks ,ExitFragment.ExitDialogListener {


	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;
	Context con=null;
	Tracker mTracker;
	
	GoogleAnalytics analytics;
	boolean showAd=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
	
		setContentView(R.layout.activity_main2);

		con=this;

		Util.setBoolean("data_change", false);
		// Get tracker.
		((UILApplication)getApplicationContext()).getTracker(
		    UILApplication.TrackerName.GLOBAL_TRACKER);

		
		// Get the Google Analytics instance
        analytics = GoogleAnalytics.getInstance(this);
        mTracker = analytics.newTracker(R.string.google_analytics_id);


	

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	    actionBar.setTitle(getString(R.string.app_name));
		actionBar.setLogo(R.drawable.action_bar_logo);

		// Create the adapter that will return a fragment for each of the
		// sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Keeps the action bar tab in step with swipes. onTabSelected does the
						// reverse for taps.
						actionBar.setSelectedNavigationItem(position);
					}
				});


		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			// Create a tab with text corresponding to the page title defined by
			// the adapter. Also specify this Activity object, which implements
			// the TabListener interface, as the callback (listener) for when
			// this tab is selected.
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
		

		 mNavigationDrawerFragment = (NavigationDrawerFragment2)
                 getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

 	// Set up the drawer.
 	mNavigationDrawerFragment.setUp(
 			R.id.navigation_drawer,
 			(DrawerLayout) findViewById(R.id.drawer_layout));
		
		
		
		// Any failure in ads, preferences or the message dialog is logged and the activity keeps
		// running.
		try{
			if(Util.isOnline()){
                setAds();
            }
			
			// The full-screen ad counter starts from zero for each activity instance. onDestroy
			// resets it too.
			Util.setInt(this, "full_ads_count", 0);
				
				// is_new opens the New tab once and is then cleared, so later launches start on
				// the first tab.
				boolean is_new=Util.getBoolean("is_new", false);
				if(is_new){				
					mViewPager.setCurrentItem(1);//New tab
					Util.setBoolean("is_new", false);
				}
				
				showMessage();				
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tab_main, menu);
		return true;
	}

	private NavigationDrawerFragment2 mNavigationDrawerFragment;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		

		int id = item.getItemId();
		boolean flag=false;
		
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			flag=true;
			
		}else if(id == R.id.action_search){
			
			Intent intent = new Intent(this, MessageActivity.class);
			// The extras select the search listing in MessageActivity.
			intent.putExtra("msg_id", "0");//0 means show all ids
			intent.putExtra("msg_type", MsgType.FILTERED);
			startActivity(intent);
			flag=true;
			
		}else if(id == R.id.action_cat_filter){
			
			Intent intent = new Intent(this, CatsActivity.class);
			startActivity(intent);
			flag=true;
			
		}
		
		// Handled items return true. Anything else is left to the superclass.
		return flag||super.onOptionsItemSelected(item);
	}



	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// When the given tab is selected, switch to the corresponding page in
		// the ViewPager.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab,
			FragmentTransaction fragmentTransaction) {
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public
		View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.fragment_tab_main, container,
					false);
			return rootView;
		}

	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		
		CatListFragment2 catFrg=new CatListFragment2();
		MessageListFragment2  newFrg=new MessageListFragment2(MsgType.NEW_ITEMS,"0");
		MessageListFragment2  topFrg=new MessageListFragment2(MsgType.TOP10,"0");
		MessageListFragment2  favFrg=new MessageListFragment2(MsgType.FAVORITES,"0");
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to get the fragment for the given page.

			Fragment frg=null;
			
			// Tab order is categories, new (type 4), favourites (type 2), top (type 3). onResume
			// and the is_new jump to index 1 rely on this order.
			switch (position) {
			case 0:
				frg=catFrg;
				break;
			case 1:
				frg=newFrg;
				break;
			case 2:
				
				frg=favFrg;
				break;
			case 3:
				frg=topFrg;
				break;
			default:
				// Only reached when tab_titles has more than four entries. The section number is
				// one-based, so position 4 gives section 5.
				frg=PlaceholderFragment.newInstance(position + 1);
			}
			
			return frg;
		}

		@Override
		public int getCount() {
			// The tab count comes from the string array, so adding a title adds a tab, and that
			// tab gets a placeholder page.
			String[] nav_titles=getResources().getStringArray(R.array.tab_titles);
			return nav_titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String[] nav_titles=getResources().getStringArray(R.array.tab_titles);
			
			// Position must be below the tab_titles length, which holds because getCount reads the
			// same array.
			return nav_titles[position];
		}
	}


	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Entry 0 of nav_titles is the post screen.
		if (position == 0)
			startActivity(new Intent(this, PostActivity.class));
	}

    
    
	
	public void onTitleChanged(String title)
	{
	}

	
	public void loadBackInterstitial() {
		try {
			
			// The request is built only while online. The emulator and the listed devices get test
			// ads.
			if (Util.isOnline()) {
				
				// Create ad request.
				 AdRequest adBackReq= new AdRequest.Builder()
			    
			    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .addTestDevice("CDF94602EFB864144FC4111E0F2E84DA")
			    .addTestDevice("AD1264A9C80ECA8D5E2831A4E5AACC36")
			    .addTestDevice("DFEB4413C20892F39D50DED2FD074A2A")
			    .addTestDevice("AC3BFA4AFFDB1ADE87C4BE28B4233A50")
				.addTestDevice("6F20C9AC0ECD591969501BEE4DBFC762")
				.addTestDevice("F94622236669086E1735D27CEE7DA230")
			    .build();
				
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	
	
	  @Override
	  public void onResume() {
	    super.onResume(); 
		try {
	  		  
	  	    if (mSectionsPagerAdapter != null) {						
				  
	  	    	MessageListFragment2 frg=null;
	  	    	// Positions 1 to 3 must hold MessageListFragment2 and position 0 CatListFragment2,
	  	    	// matching getItem; any other type there makes the cast throw, which the catch
	  	    	// below swallows, skipping the remaining refreshes.
	  	    	for(int i=1;i<=3;i++){
	  	    		// shownItem gives the fragment the pager shows, which after a re-creation is the
	  	    		// restored one and not the adapter's new field instance.
	  	    		frg = (MessageListFragment2) shownItem(i);						
	  				frg.refereshData();
	  	    	}
				CatListFragment2 catfrg = (CatListFragment2) shownItem(0);						
				catfrg.refereshData();
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }


	/** The pager's fragment at this position: the one FragmentPagerAdapter tagged, else getItem's. */
	private Fragment shownItem(int position) {
		Fragment frg = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return frg != null ? frg : mSectionsPagerAdapter.getItem(position);
	}

	@Override
	public void onBackPressed() {
		
		
		// The counter is only stored in onDestroy, capped at 5. The increment below changes only
		// the local copy, so this method never raises it.
		int backs=Util.getInt(this, "backs", 0);	
		Util.Log("Backs", backs);
		// Below five recorded exits the dialog gets false, otherwise true, and that value ends up
		// in showAd.
		if(backs<5){
			backs++;
			
			try{
				// An open drawer is closed first and the back press ends there, so the exit dialog
				// needs a second press.
				if (mNavigationDrawerFragment.isDrawerOpen()) {
				      // Actions to be performed when drawer is open
					mNavigationDrawerFragment.closeDrawer();
				      return;
				    }
			}catch(Exception ex){
				ex.printStackTrace();
			}
			

			showExitConfirm(false);

		}else{
			
			try{
				if (mNavigationDrawerFragment.isDrawerOpen()) {
				      // Actions to be performed when drawer is open
					mNavigationDrawerFragment.closeDrawer();
				      return;
				    }
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			
			showExitConfirm(true);
			
		}
	}

private void showExitConfirm(boolean b) {
		
	// showAd holds the flag passed by onBackPressed for later reads.
	showAd=b;
	


	// This is the dialog the user actually sees. Its choices come back through onDialogExitClick.
	recomendUs();
		
		// The builder is prepared but never shown; the exit dialog fragment is used instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				con.getResources().getString(R.string.exit_confirm_text))
				.setTitle(
						con.getResources().getString(R.string.exit_confirm_title))
				.setPositiveButton(
						con.getResources().getString(R.string.dialog_yes),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								dialog.dismiss();
							
								finish();
							}
							
						})
				.setNegativeButton(
						con.getResources().getString(R.string.dialog_no),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
	}


	private void recomendUs() {
		// Ask the user if they want to quit
		try{
			FragmentManager fm=getSupportFragmentManager();
			ExitFragment exitDialog = new ExitFragment(this);  
			exitDialog.show(fm, "fragment_edit_name");   
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}

	

	@Override
	public void onDestroy() {
		// Per-session counters reset here so the next launch starts fresh.
		Util.setInt(this, "grid_backs", 0);
		Util.setInt(this, "full_ads_count", 0);
		Util.setBoolean("data_change", false);
		int backs=Util.getInt(this, "backs", 0);
		// backs counts finished sessions up to 5. After that onBackPressed always passes true.
		if(backs<5){
			backs++;
			
			Util.setInt(this, "backs", backs);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		Util.Log("Result", resultCode);
		  // Unlike the dialog path, 1001 here quits only while show_back_ad is "1"; a missing
		  // value counts as "1".
		  if (resultCode == 1001) {
			  if(Util.getString(getApplicationContext(),"show_back_ad","1").equals("1")){
			  	finish();
			  }
			  
			} else  if (resultCode == 1002) {
				//do nothing
				
			}else if(resultCode == 1003){
				Util.setBoolean(getApplicationContext(), "rated", true);
				try{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				
					browserIntent.setData(Uri.parse(con.getResources().getString(R.string.app_play_url)));
					startActivity(browserIntent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			  	finish();
			  }
	}

	

	@Override
	public void onDialogExitClick(int res) {
		Util.Log("Result", res);
		  // Result codes: 1001 quits, 1002 stays, 1003 marks the app rated, opens the store page
		  // and quits, 1004 opens the page in the Facebook app or the web, 1005 shares the app.
		  // Every branch except 1002 finishes the activity.
		  if (res == 1001) {
			
			  	finish();
			  
			} else  if (res == 1002) {
				//do nothing
				
			}else if(res == 1003){
				Util.setBoolean(getApplicationContext(), "rated", true);
				try{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				
					browserIntent.setData(Uri.parse(con.getResources().getString(R.string.app_play_url)));
					startActivity(browserIntent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			  	finish();
			  }else  if (res == 1004) {
					//show facebook
					
			        Intent browserIntent = new Intent(Intent.ACTION_VIEW);                              
			        try {
			            browserIntent.setData(Uri.parse("fb://page/100000000000000"));

			        // Only resolvers whose package name contains facebook.katana are launched. If
			        // none match, the throw below hands over to the web fallback.
			        final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(browserIntent, 0);
			        for (ResolveInfo info : activities) {
			            if (info.activityInfo.packageName.contains("facebook.katana")) {
			                ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
			                browserIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                browserIntent.setComponent(name);
			                startActivity(browserIntent);
			            }
			        }
			        if (browserIntent.getComponent() == null)
			            throw new ActivityNotFoundException("no Facebook app");
			        } catch (Exception ex) {
			        	// Reached when the app URI cannot be started or no Facebook app is there;
			        	// the same intent is reused with the web address.
			        	ex.printStackTrace();
			        	try{
			        		browserIntent.setData(Uri.parse("https://www.facebook.com/example.page/"));                             
				            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            startActivity(browserIntent);
			        	}catch(Exception ex2){
			        		ex2.printStackTrace();
			        	}
			            
			        }
			    	// Runs whether or not either launch succeeded.
			    	finish();
			  
			  } else if (res == 1005) {
					//share the app
					
					try{
						
						   Intent appShareIntent = new Intent(Intent.ACTION_SEND);
						    appShareIntent.setType("text/plain");
						    // Shared text is the share message, a newline, then the store URL.
						    appShareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_share_text)+"\n"+getResources().getString(R.string.app_play_full_url));
						    appShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    
						    startActivity(Intent.createChooser(appShareIntent, getResources().getString(R.string.action_share)
						    		+" "+getResources().getString(R.string.app_name)));
						    finish();
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
					
					finish();
				  
				  }
	}


	private void showMessage() {
		
		try{
			
			// All keys carry the current batch date, so each batch has its own title, text and
			// done flag.
			String msgBatchDate="m_done_"+Util.getVecBatchDate();
			
			String msg_title=Util.getString("msg_title_"+Util.getVecBatchDate());
			String msg_text=Util.getString("msg_text_"+Util.getVecBatchDate());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			

			
			// No text for this batch means nothing to show, and the done flag is left unset.
			if(msg_text==null||msg_text.length()==0)
				return;
			
			builder.setMessage(msg_text).setTitle(msg_title)
			        .setIcon(R.drawable.ic_action_mail).
				 setPositiveButton(
							con.getResources().getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int id) {
									
									try{
										// The flag is set only on OK, so a dialog closed any other
										// way shows again on the next create.
										Util.setBoolean(TabMainActivity.this.con, msgBatchDate, true);					
										dialog.dismiss();
									}catch(Exception ex1){
									}
									
								}
							});
			
			
			boolean done=Util.getBoolean(con, msgBatchDate, false);
			
			// Shows each batch message at most once after it is acknowledged.
			if(!done){
				builder.create().show();
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}

		
}
	
	
    private void setAds() {
    	try{
	    	Util.getBoolean("pick", false);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
		
	}
    
}
