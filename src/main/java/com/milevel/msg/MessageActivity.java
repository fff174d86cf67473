/*
 * Hosts one message fragment, chosen by the launching intent's "msg_type" extra, and passes
 * "msg_id" on to it. Category and filtered types open a MessageListFragment2. Favourites, top 10
 * and new items open a MessagePagerFragment2 at the "pos" extra. Back navigation, including the
 * home button, pops fragments until only the first remains and then closes the activity.
 */
package com.milevel.msg;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.milevel.msg.frg.MessageListFragment2;
import com.milevel.msg.frg.MessagePagerFragment2;
import com.milevel.msg.util.Constants.MsgType;
import com.milevel.msg.util.ThemeUtils;

public class MessageActivity extends ActionBarActivity {
	private String mTitle = "";
    private ActionBar actionBar;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 ThemeUtils.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_message);
	   // The intent must carry extras; without them getExtras() returns null and onCreate fails
	   // here.
	   String msg_id = this.getIntent().getExtras().getString("msg_id");
	   int msg_type  = this.getIntent().getExtras().getInt("msg_type");
	   getSupportActionBar().setLogo(R.drawable.action_bar_logo);
	   
  	 restoreActionBar();
					// A type that matches neither branch adds no fragment and leaves the container
					// empty.
					if(msg_type == MsgType.CATEGORY || msg_type == MsgType.FILTERED){
							getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.container,  
									new MessageListFragment2(msg_type, msg_id),
									"msg_list")
							.addToBackStack("").commit();
						
					}else if(msg_type == MsgType.FAVORITES || msg_type == MsgType.TOP10 || msg_type == MsgType.NEW_ITEMS){
						int pos = this.getIntent().getExtras().getInt("pos");
						getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container,  
								new MessagePagerFragment2("0", pos, msg_type, msg_id, ""),
								"msg_pager")
						.addToBackStack("").commit();
					}
					}

			

			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.message, menu);
				return true;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				int id = item.getItemId();

				// The settings item is consumed without any action.
				if (id == R.id.action_settings) {
					return true;
				}else if(id == android.R.id.home){
					onBackPressed();
					return true;
				}

				return super.onOptionsItemSelected(item);
			}


			@Override
			public void onBackPressed() {
			 	// onCreate commits its fragment to the back stack, so the count is 1 on arrival.
			 	// Popping that one would leave an empty screen, so the activity finishes instead.
			 	if(getSupportFragmentManager().getBackStackEntryCount() > 1 )
					getSupportFragmentManager().popBackStack();
			 	else
 			 		finish();
			}

	    	/**
	    	 * Stores the new title and reapplies the action bar; until this is called the title
	    	 * stays empty.
	    	 */
	    	public void onTitleChanged(String newTitle) {
	    		mTitle = newTitle ;
	    		try{
	    			restoreActionBar();
	    		}catch( Exception d){
	    			d.printStackTrace();
	    		}
	    		
	    	}
	    	public void restoreActionBar() {
			        if (actionBar == null) {
			            actionBar = getSupportActionBar();
			        }
			        if (actionBar != null) { 
			            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			            actionBar.setDisplayShowTitleEnabled(true);
			            actionBar.setLogo(R.drawable.action_bar_logo);
			            actionBar.setTitle(mTitle); 
			        }
			    }


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		

	}

			 
}
