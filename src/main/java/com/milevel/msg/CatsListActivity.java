/*
 * A plain-list version of the category toggle screen. onCreate fills a CatsAdapter_2 from the
 * stored categories. Each row click writes the opposite visibility to the database, swaps the
 * row's button icon and updates both the local list and the adapter's items.
 */
package com.milevel.msg;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.milevel.msg.adapter.CatsAdapter_2;
import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.ThemeUtils;
import com.milevel.msg.util.Util;

import java.util.List;

public class CatsListActivity extends ListActivity {
	CatsAdapter_2  adapter ;
	List<CatModel> list = null;
	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		try{
			 Toast.makeText(getApplicationContext(), "hshhss", Toast.LENGTH_LONG).show();
			Util.Log("click");
			ImageButton check = (ImageButton) v.findViewById(R.id.imageButton1);
			// A visible category gets 0 stored and the cats icon; a hidden one gets 1 and
			// ic_action_fav.
			if(list.get(pos).isVisible == true){
				AppDatabaseManager.addCatVisible(list.get(pos).id, this, 0);
				check.setImageResource(R.drawable.ic_action_cats_light);
			}
			else{
				AppDatabaseManager.addCatVisible(list.get(pos).id, this, 1);
				check.setImageResource(R.drawable.ic_action_fav);
			}
				
			
			 
			 list.get(pos).isVisible = !list.get(pos).isVisible;
			 adapter.items.get(pos).isVisible = list.get(pos).isVisible;
			 adapter.notifyDataSetChanged();
		}
		catch(Exception d ){
			d.printStackTrace();
		}
	}
		@Override
		protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	        ThemeUtils.onActivityCreateSetTheme(this);
		 // No content view is set, so ListActivity's default full-screen list is used.
		 list = AppDatabaseManager.getAllCats(this);
		
	 	
			 // The adapter inflates its rows through the activity, as in CatsActivity.
			 adapter = new CatsAdapter_2(this);
			adapter.setMessages(list);
			setListAdapter(adapter);
		        }
}
