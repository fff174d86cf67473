/*
 * Lists categories with a tick icon that shows each one's isVisible flag, backed by a list that
 * setMessages supplies after construction. getCount and getView read items directly, so
 * setMessages must run before the adapter is asked for rows; each row view's tag holds the bound
 * CatModel rather than a holder.
 */
package com.milevel.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.msg.R;
import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Util;

import java.util.List;
import java.util.Random;

public class CatsAdapter_2 extends BaseAdapter {
	
	Random r = new Random();
	Context con = null;
		
	public List<CatModel> 	items;
	
	/**
	 * The context is later cast to Activity to get an inflater, so it must be an Activity.
	 */
	public CatsAdapter_2(Context c){
		con = c;		
	}

	public void setMessages(List<CatModel> l){
		items = l;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int i) {
		return items.get(i);
	}
	@Override
	public long getItemId(int i) {
		// Every row reports the same id, 0.
		return 0;
	}

    /**
     * nextInt(255) gives 0 to 254, so adding min yields a value from 1 to 255 inclusive.
     */
    private int getRand() {
        int min = 1;
        int max = 255;
        int rand = r.nextInt((max - min) + 1) + min;
        return rand;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int pos = position;
		TextView title = null;
		if (v == null) {
			LayoutInflater vi = ((Activity)con).getLayoutInflater();
			v = vi.inflate(R.layout.cats_list_item, parent,false);
			title = (TextView) v.findViewById(R.id.text1);
		} else {
			v = convertView;
			title = (TextView) v.findViewById(R.id.text1);
		}
		final ImageView check = (ImageView) v.findViewById(R.id.imageButton1);

		if(!items.get(pos).isVisible){
			check.setImageResource(R.drawable.ic_action_tick_off);
		}else{			
			check.setImageResource(R.drawable.ic_action_tick_on);
		}
		
		
		try{
			Typeface type = Typeface.createFromAsset(con.getAssets(),"fonts/stc.otf");
			title.setTypeface(type);
			} catch(Exception e){
				e.printStackTrace();
			}	
		
		title.setText(items.get(position).title);
		v.setTag(items.get(position));
		return v;
	}
	
	/**
	 * Writes 0 through AppDatabaseManager when the category is currently visible and 1 otherwise,
	 * swaps the icon, then flips isVisible in memory; a failed database write is only logged, so
	 * the flag flips even then.
	 */
	private void click(ImageView check, int pos){
		Util.Log("Click");
		if(items.get(pos).isVisible){
			try {
				AppDatabaseManager.addCatVisible(items.get(pos).id,con,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			check.setImageResource(R.drawable.ic_action_cats_light);
		}else{
			try {
				AppDatabaseManager.addCatVisible(items.get(pos).id,con,1);
			} catch (Exception e) {
				e.printStackTrace();
			}		
			check.setImageResource(R.drawable.ic_action_fav);
		}
		items.get(pos).isVisible = !items.get(pos).isVisible;
	}
}
