/*
 * Shows a list of share options and returns the tapped position to the caller. Each option pairs a
 * title from the share_titles array with an icon resolved from the Theme_Day style.
 * populateShareList builds the ShareItem list before onCreate hands it to ShareListArrayAdapter,
 * which draws each row through a cached ViewHolder. Position i of the result matches entry i of
 * share_titles.
 */
package com.milevel.msg;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the share options. The clicked index is returned under RESULT_SHARE_OPTION.
 */
public class ShareActivity extends ListActivity {

	public static String RESULT_SHARE_OPTION = "share_option";
	private List<ShareItem> shareList;
	private TypedArray share_titles;
	  private TypedArray imgs;
	  /**
	   * Holds one row's title and icon; both are fixed at construction.
	   */
	  public class ShareItem {
		    private String title;
		    private Drawable icon;

		    public ShareItem(String title, Drawable icon) {
		      this.title = title;
		      this.icon = icon;
		    }

		    public String getTitle() {
		      return title;
		    }

		    public Drawable getIcon() {
		      return icon;
		    }
		  }

		  public class ShareListArrayAdapter extends ArrayAdapter<ShareItem> {

		    private final Activity context;
		    private final List<ShareItem> list;

		    class ViewHolder {
		      protected TextView title;
		      protected ImageView icon;
		    }

		    public ShareListArrayAdapter(Activity context,  
		    								List<ShareItem>  list) {
		    					
		      super(context, R.layout.share_list_item, list);
		      this.context = context;
		      this.list = list;
		    }

		    /**
		     * Inflates share_list_item only when there is no recycled row, and stores its two
		     * views in a ViewHolder tag. Recycled rows reuse that tag, so each call only sets the
		     * title and icon for the position.
		     */
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {

		      View view = null;
		      if (convertView == null) {
		        LayoutInflater inflator = context.getLayoutInflater();
		        view = inflator.inflate(R.layout.share_list_item, null);
		        final ViewHolder viewHolder = new ViewHolder();
		        viewHolder.title = (TextView) view.findViewById(R.id.name);
		        viewHolder.icon = (ImageView) view.findViewById(R.id.flag);
		        view.setTag(viewHolder);
		      } else {
		        view = convertView;
		      }

		      ViewHolder holder = (ViewHolder) view.getTag();
		      holder.title.setText(list.get(position).getTitle());
		      holder.icon.setImageDrawable(list.get(position).getIcon());
		      return view;
		    }
		  }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  populateShareList();

		    ArrayAdapter<ShareItem> adapter = new ShareListArrayAdapter(ShareActivity.this,
		        shareList);
		    setListAdapter(adapter);

		    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

		      @Override
		      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		        Intent returnIntent = new Intent();
		        // The zero-based position is returned, so 0 means the first share_titles entry.
		        returnIntent.putExtra(ShareActivity.RESULT_SHARE_OPTION, position);
		        setResult(RESULT_OK, returnIntent);
		        if (imgs != null)
		            imgs.recycle();
		        ShareActivity.this.finish();


		      }

		    });
	}


	  private void populateShareList() {
		  	// Icon attributes in row order: row i takes attrs[i], so the first three titles get
		  	// the shareIcon, copyIcon and fbIcon attributes.
		  	final int attrs[] = new int[] { R.attr.shareIcon, R.attr.copyIcon,R.attr.fbIcon };
		  	
			 
		    shareList = new ArrayList<ShareItem>();
		    share_titles = getResources().obtainTypedArray(R.array.share_titles);
		    TypedArray a = getTheme().obtainStyledAttributes(R.style.Theme_Day, attrs);

		    // get icon drawables
		    for (int i = 0; i < share_titles.length(); i++) {
		    	 
		    	  	// Each row starts with this fallback drawable and keeps it if looking up or
		    	  	// loading the themed icon throws.
		    	  	Drawable d = getResources().getDrawable(R.drawable.ic_action_facebook_day);
					int f = R.attr.shareIcon;
			try{
						// getResourceId returns R.attr.shareIcon when the style has no value at
						// index i, and that attribute id is then passed to getDrawable.
						f = a.getResourceId(i, R.attr.shareIcon);
						d = getResources().getDrawable(f);
			}catch(Exception e ){
					e.printStackTrace();
					}
					 

		      shareList.add(new ShareItem(share_titles.getString(i), d));
		    }
		    // Both arrays are released after the loop.
		    a.recycle();
		    share_titles.recycle();
		  }
}
