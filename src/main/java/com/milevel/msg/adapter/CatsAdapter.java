/*
 * Shows each category's title in one list row, inflating a row layout once per recycled view and
 * caching its label in a ViewHolder stored as the view's tag, then applying a bundled font to the
 * label on every bind.
 */
package com.milevel.msg.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milevel.msg.R;
import com.milevel.msg.data.CatModel;

import java.util.List;

public class CatsAdapter extends ArrayAdapter<CatModel>{
 private final ActionBarActivity context;
 private final List<CatModel> values;

 static class ViewHolder {
   public TextView text;
 }

 public CatsAdapter(Context context, List<CatModel> values) {
   super(context, R.layout.navigation_list_item, values);
   // The cast requires the context to be an ActionBarActivity; any other context throws
   // ClassCastException here.
   this.context = (ActionBarActivity) context;
   this.values = values;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
   View rowView = convertView;
   // reuse views
   if (rowView == null) {
     LayoutInflater inflater = context.getLayoutInflater();
     rowView = inflater.inflate(R.layout.cat_list_item, null);
     // configure view holder
     ViewHolder viewHolder = new ViewHolder();
     viewHolder.text = (TextView) rowView.findViewById(R.id.label);
     rowView.setTag(viewHolder);
   }

   // fill data
   ViewHolder holder = (ViewHolder) rowView.getTag();
   String s = values.get(position).title;
   try{
	// If the font asset can't be loaded, the error is only logged and the label keeps its current
	// typeface.
	Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/stc.otf");
	holder.text.setTypeface(type);
	} catch(Exception e){
		e.printStackTrace();
	}	
   holder.text.setText(s);

   
   return rowView;
 }
 
 
}
