/*
 * Supplies ViewPager pages for a list of messages. instantiateItem inflates each page fresh with
 * the message text and its category name, and destroyItem removes it again. The page view itself
 * is returned as the page key, which isViewFromObject checks by equality. No state is saved or
 * restored across instances.
 */
package com.milevel.msg.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milevel.msg.R;
import com.milevel.msg.data.MsgModel;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class MessagePagerAdapter extends PagerAdapter {

	public List<MsgModel> msgList;

    ActionBarActivity 		ma;

    public MessagePagerAdapter(Activity con, List<MsgModel> list, Fragment pager){
        // The activity must be an ActionBarActivity or the cast throws; the fragment argument is
        // not kept.
        this.ma = (ActionBarActivity)con;
        msgList = list;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @TargetApi(11)
	@Override
    public Object instantiateItem(ViewGroup view, int position) {
    	
    	View msgLayout = ma.getLayoutInflater().inflate(R.layout.message_pager_item, view,false);
    	try{	    	
	        	TextView msg_cat = (TextView)msgLayout.findViewById(R.id.msg_cat);
		      	TextView msg_text = (TextView)msgLayout.findViewById(R.id.msg_text);
		      	
	      try{
		      	Typeface type = Typeface.createFromAsset(ma.getAssets(),"fonts/stc.otf");
		      	msg_cat.setTypeface(type);
	      	} catch(Exception e){
	      		e.printStackTrace();
	      	}		      	
	      	// A failure in any step of this try block is only logged; the page is added to the
	      	// pager after it all the same.
	      	msg_text.setText(msgList.get(position).msg);
	      			
	      	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	      		// Lets the user select and copy the message text; setTextIsSelectable exists only
	      		// from Honeycomb on, hence the version check.
	      		msg_text.setTextIsSelectable(true);
	      	}
	      	// The replacement is written back into the model, so the fixed prefix is stripped from
	      	// cat_name once and stays stripped on later visits to the page.
	      	msgList.get(position).cat_name = msgList.get(position).cat_name.replace("????? ", "");
	      	msg_cat.setText(msgList.get(position).cat_name);

		      		
		      		
		      		

			// An ad request with test devices is built only for the page at position 4.
			if(position == 4){
		   		 AdRequest adRequest = new AdRequest.Builder()
		   		                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)     
		   		                    .addTestDevice("DFA084293602631A1671E47AA6D1FE0B")
		   		                    .addTestDevice("ACFC9CEDEE5D817385BAD6D23D0466A8")
		   		                    .addTestDevice("CDD918D8A517BE9FE071B27A3E77A7EF")
		   		                    .addTestDevice("F9953080803677658C744C6AE194B2C1")  
		   		                    .build();
			}		    		  		
	    	} catch(Exception e){
	    		e.printStackTrace();
	    	}
		    view.addView(msgLayout, 0);
	    	
	      	msgLayout.setTag(position);

	      	return msgLayout;
	    	
      }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it detaches that page.
        container.removeView((View)object);
    }
    
}
