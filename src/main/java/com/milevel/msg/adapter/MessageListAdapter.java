/*
 * Binds messages to list rows, each showing the text in a bundled font and a favourite icon taken
 * from the current theme. Tapping the icon writes the new favourite state to the database, flips
 * the model's isFav, updates the icon and shows a toast. When the adapter was built for the
 * favourites type, the tapped message is also removed from the list before the list view is
 * refreshed.
 */
package com.milevel.msg.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.msg.R;
import com.milevel.msg.data.MsgModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.Constants.MsgType;
import com.milevel.msg.util.ThemeUtils;
import com.milevel.msg.util.Util;
import com.github.johnpersano.supertoasts.util.Style;

import java.util.List;

public class MessageListAdapter extends ArrayAdapter<MsgModel>{
 private final ActionBarActivity context;
 public  List<MsgModel> list;
 int msgType = 0; 

 static class ViewHolder {
   public TextView 	text;
   public ImageView set_fav; 
 }

 public MessageListAdapter(Context context, List<MsgModel> vlist, int pMsgType) {
   super(context, R.layout.message_list_item, vlist);
   this.context = (ActionBarActivity) context;
   this.list = vlist;
   msgType = pMsgType;
 }

 
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
   final int pos = position;
   View rowView = convertView;
   // reuse views
   if (rowView == null) {
     LayoutInflater inflater = context.getLayoutInflater();
     rowView = inflater.inflate(R.layout.message_list_item, null);
     // configure view holder
     ViewHolder viewHolder = new ViewHolder();
     viewHolder.text = (TextView) rowView.findViewById(R.id.label);
     viewHolder.set_fav = (ImageView) rowView.findViewById(R.id.set_fav);
     rowView.setTag(viewHolder);
   }

   // fill data
   ViewHolder holder = (ViewHolder) rowView.getTag();
   final MsgModel msg = list.get(position);
	
   try{
	Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/stc.otf");
	holder.text.setTypeface(type);
	} catch(Exception e){
		e.printStackTrace();
	}			
   holder.text.setText(msg.msg);

   
   int th = ThemeUtils.getTheme();   
   // Index 0 of this array holds fav1Icon and index 1 holds fav0Icon, so the index chosen below
   // picks the icon by favourite state.
   TypedArray a = context.getTheme().obtainStyledAttributes(th, new int[] {
		   							R.attr.fav1Icon,
		   							R.attr.fav0Icon,
		 							});

   try{		      
	      int f = R.attr.fav0Icon;
	      // A favourite row uses index 0 (fav1Icon); a non-favourite row switches to index 1
	      // (fav0Icon).
	      int idx = 0;
	      if(!list.get(position).isFav){
		    	  idx = 1;
		      }

			  int resId = a.getResourceId(idx, f);
		      holder.set_fav.setImageResource(resId);
		      a.recycle();		 	
		 	} catch(Exception e){
		 		e.printStackTrace();
		 	} 
   
   
   holder.set_fav.setOnClickListener(new View.OnClickListener(){
	@Override
	public void onClick(View v) {
		Util.setBoolean("data_change", true);
		// The value written is the opposite of the current state: a message that is not yet a
		// favourite gets 1, a favourite one gets 0.
		int fav_value = msg.isFav ?  0:1;
		AppDatabaseManager.setFavorite(msg.id,context,fav_value);
		list.get(pos).isFav = list.get(pos).isFav ? false:true;
		((ImageView)v).setImageResource(list.get(pos).isFav ? R.drawable.ic_action_fav_light:R.drawable.ic_action_fav_0_light);
		Util.showSuperToast(list.get(pos).isFav ? context.getResources().getString(R.string.fav_added) : context.getResources().getString(R.string.fav_removed),Style.BLACK);
		// in the favorites list an un-favorited message disappears
		if(msgType == MsgType.FAVORITES){
			// pos was captured when this row was bound; the notifyDataSetChanged call below
			// rebinds the rows, so their listeners pick up the shifted positions.
			list.remove(pos);			
		}
		notifyDataSetChanged();
		
	}});
   
   
   return rowView;
 }
 
 
}
