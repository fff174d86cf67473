/*
 * Builds navigation list rows from a string array, taking each row's label from the array and its
 * icon from a theme attribute chosen by the row's position.
 */
package com.milevel.msg.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milevel.msg.R;
import com.milevel.msg.util.ThemeUtils;

public class NavigationAdapter extends ArrayAdapter<String>{
 private final ActionBarActivity context;
 private final String[] values;

 static class ViewHolder {
   public TextView text;
   public ImageView image; 
 }

 public NavigationAdapter(Context context, String[] values) {
   super(context, R.layout.navigation_list_item, values);
   this.context = (ActionBarActivity) context;
   this.values = values;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
   View rowView = convertView;
   // reuse views
   if (rowView == null) {
     LayoutInflater inflater = context.getLayoutInflater();
     rowView = inflater.inflate(R.layout.navigation_list_item, null);
     // configure view holder
     ViewHolder viewHolder = new ViewHolder();
     viewHolder.text = (TextView) rowView.findViewById(R.id.label);
     viewHolder.image = (ImageView) rowView.findViewById(R.id.icon);
     rowView.setTag(viewHolder);
   }

   // fill data
   ViewHolder holder = (ViewHolder) rowView.getTag();
   String s = values[position];
   
   int th = ThemeUtils.getTheme();
   
   // Attributes are read by row position: row 0 gets mailIcon, row 1 shareIcon, row 3 mailIcon
   // again and row 6 helpIcon; the array has seven entries, one per row position.
   TypedArray a = context.getTheme().obtainStyledAttributes(th, new int[] {
		   							R.attr.mailIcon,
		   							R.attr.shareIcon,
		   							R.attr.playIcon,
		   							R.attr.mailIcon,
		   							R.attr.infoIcon,
		   							R.attr.settingIcon,
		   							R.attr.helpIcon,
		   							
		 });
  	      
  	      int t = R.attr.shareIcon;  	      
	      // If the theme doesn't define the attribute at this index, the shareIcon attribute id is
	      // returned as the fallback resource id.
	      int resId = a.getResourceId(position, t);
	      holder.image.setImageResource(resId);
	      a.recycle();
	
   holder.text.setText(s);

   return rowView;
 }
 
 
}
