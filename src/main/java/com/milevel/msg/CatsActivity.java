/*
 * Shows every stored category in a list and lets the user turn each one on or off with a tap.
 * onCreate loads the categories from AppDatabaseManager into a CatsAdapter_2. The click listener
 * writes the new visibility back to the database, flips the adapter's in-memory flag and redraws
 * the list. The shared "data_change" setting is cleared on creation and set at the start of each
 * tap, so it shows whether the user toggled anything during this visit.
 */
package com.milevel.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milevel.msg.adapter.CatsAdapter_2;
import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.ThemeUtils;
import com.milevel.msg.util.Util;

import java.util.List;

public class CatsActivity extends ActionBarActivity  {

		 private ListView mListView;
			private String mTitle = "";
		    private ActionBar actionBar;
		    Context  con ;
		    /**
		     * Caches the support action bar on first use, then applies the logo and mTitle. Any
		     * exception is printed and the screen carries on without the styling.
		     */
		    public void restoreActionBar() {
			 try{
			        if (actionBar == null) {
			            actionBar = getSupportActionBar();
			        }
			        if (actionBar != null) { 
			            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			            actionBar.setDisplayShowTitleEnabled(true);
			            actionBar.setLogo(R.drawable.action_bar_logo); 
				          actionBar.setTitle(mTitle);
			        }
			 }catch(Exception d ){
				 d.printStackTrace();
			 }
			 
			    }
		 CatsAdapter_2 adapter;
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				 ThemeUtils.onActivityCreateSetTheme(this);
				setContentView(R.layout.activity_cats);
				con = CatsActivity.this ;
				Util.setBoolean("data_change", false);
				mListView = (ListView) findViewById(R.id.cat_list);
				List<CatModel>  list =   AppDatabaseManager.getAllCats(this);
				String[] nav_titles = getResources().getStringArray(R.array.tab_titles);
				// The title is the first entry of tab_titles. It must be set before
				// restoreActionBar runs at the end of onCreate, or the bar would show the empty
				// initial title.
				mTitle = nav_titles[0];
				
				adapter = new CatsAdapter_2(this);
				adapter.setMessages(list);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(
						new AdapterView.OnItemClickListener() {
				            @Override public void onItemClick(AdapterView<?> parent, 
				            								  View view, 
				            								  int position, 
				            								  long id) {
				            	try{
				            			Util.setBoolean("data_change", true);
				            			// toggle the category's visibility and persist it
				            			if(adapter.items.get(position).isVisible == true)
											AppDatabaseManager.addCatVisible(adapter.items.get(position).id, con, 0);
										else
											AppDatabaseManager.addCatVisible(adapter.items.get(position).id, con, 1);
				            		 
				            		 
				            		 // The flag is flipped only after the database write, because
				            		 // the value written is chosen from the old state: a visible
				            		 // category gets 0 stored and then becomes false.
				            		 adapter.items.get(position).isVisible = !adapter.items.get(position).isVisible;
				            		 adapter.notifyDataSetChanged();
				            	}
				            	catch(Exception d ){
				            		d.printStackTrace();
				            	}
				            }
				        });
				  restoreActionBar();
			}

			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Returning false keeps the options menu from being shown.
				return false;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				return false;
			}

}
