package com.milevel.msg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.milevel.msg.data.CatModel;
import com.milevel.msg.db.AppDatabaseManager;
import com.milevel.msg.util.ThemeUtils;
import com.milevel.msg.util.Util;
import com.github.johnpersano.supertoasts.util.Style;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * A form for submitting a new message with a category and an author. The post is sent in the
 * background, and the activity closes once it is sent.
 */
public class PostActivity extends ActionBarActivity {

	ActionBar actionBar; 
	Context con = null ;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
 	public void restoreActionBar() {
 	    if (actionBar == null) {
 	        actionBar = getSupportActionBar();
 	    }
 	    if (actionBar != null) { 
 			// The title is always the first nav_titles entry, regardless of any extras.
 			String[] nav_titles  =  getResources().getStringArray(R.array.nav_titles);

 	        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
 	        actionBar.setDisplayShowTitleEnabled(true);
 	        actionBar.setLogo(R.drawable.action_bar_logo); 
 	      
 	        actionBar.setTitle(nav_titles[0]);
 	    }
 	}

 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
        ThemeUtils.onActivityCreateSetTheme(this);
 		setContentView(R.layout.activity_post);
 		getSupportActionBar().setLogo(R.drawable.action_bar_logo);
 		restoreActionBar();
 		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
	 			// spinner and cats are assigned later in onCreate. This listener only runs on a
	 			// click, after both are set.
	 			int position =   spinner.getSelectedItemPosition();
	 			EditText author = (EditText) findViewById(R.id.author_text);

	 			EditText post_msg = (EditText) findViewById(R.id.post_msg);
	 			// Empty text is checked before the category. The user sees one toast at a time.
	 			if(post_msg.getText().length() == 0)
	 				Util.showSuperToast(getString(R.string.no_text), Style.RED);
	 			else if(position < 0 )
	 				Util.showSuperToast(getString(R.string.choose_msg_type), Style.RED);
	 			else 
					new PostTask().execute(new String[] {
													post_msg.getText().toString(),
													cats.get(position).id,
													author.getText().toString()});
										
				}catch(Exception d ){
					d.printStackTrace();
				}
				
			}
		});
 		spinner = (Spinner) findViewById(R.id.spinner1);

 		List <String>cat_titles = new ArrayList<String>();
    	// Spinner entries are category titles in the order getAllCats returns them.
    	cats = AppDatabaseManager.getAllCats(this);
        for(CatModel cat  : cats){
        	cat_titles.add(cat.title);
        }
 		ArrayAdapter<String> arrayAdapter = 
 		        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cat_titles);
 		spinner.setAdapter(arrayAdapter);
 		// Asks for no initial selection. The click handler still rejects a negative position.
 		spinner.setSelection(-1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

		     @Override
		     public void onItemSelected(AdapterView<?> parent, View view,
		               int position, long id) {
		     }

		     @Override
		     public void onNothingSelected(AdapterView<?> parent) {
		     }});
 		
 		
 	}
 	Spinner spinner  ;
 	List<CatModel> cats ;
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		// Inflate the menu; this adds items to the action bar if it is present.
 		getMenuInflater().inflate(R.menu.post, menu);
 		return true;
 	}

 	@Override
 	public boolean onOptionsItemSelected(MenuItem item) {
 		int id = item.getItemId();

 		if (id == R.id.action_settings) {
 			return true;
 		}
 		else if(id ==  android.R.id.home ){
 			finish();
 			return true;
 		}

 		return super.onOptionsItemSelected(item);
 	}
 	 class PostTask extends AsyncTask<String, String, String> {
 	         @Override
 	    protected void onPreExecute() {
 	       super.onPreExecute();
 	   }
 	         
 	    @Override
 	    protected String doInBackground(String... params) {
				try {
					// Expects exactly three strings in order: message, category id, author. Any
					// failure gives the null result.
					if (submitContact(params[0], params[1], params[2]))
						return params[0];
 				} catch (Exception e) {
 				}

 		// A null result is reported as a failure by onPostExecute.
 		return null;

 	    }
 	    @Override
 	    protected void onProgressUpdate(String... progress) {
 	            Log.d("ANDRO_ASYNC",progress[0]);
 	    }

 	    @Override
 	    protected void onPostExecute(String sent) {
 	            // A failed post keeps the form open with its text, so the user can send it again.
 	            if (sent == null) {
 	                Util.showSuperToast(getString(R.string.msg_sent_fail), Style.RED);
 	                return;
 	            }
 	            Util.showSuperToast(getString( R.string.msg_sent_succ), Style.BLACK);
 	            // The activity closes once the post has reached the server.
 	            finish();
 	    }
 	}
 	 // posts the message as a response to an online form; true when the form took it
 	 private boolean submitContact(String msg, String cat_id, String author) throws UnsupportedEncodingException {
	            HttpClient client = new DefaultHttpClient();

	    		HttpPost httppost = new HttpPost(Util.getString("post_url", "https://docs.google.com/forms/d/FORM_ID_PLACEHOLDER/formResponse"));
	    		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
	    		pairs.add(new BasicNameValuePair("entry.1064103043", cat_id));
	    		pairs.add(new BasicNameValuePair("entry.231202153", msg));
	    		pairs.add(new BasicNameValuePair("entry.933189016", author));
	    		pairs.add(new BasicNameValuePair("entry.2027449026", ""));
	    		pairs.add(new BasicNameValuePair("pageHistory", "0"));
	    		// UrlEncodedFormEntity percent-encodes the value, so it is given plain.
	    		pairs.add(new BasicNameValuePair("draftResponse", "[]\r\n"));
	    		
	    		try {
	    			httppost.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
	    		} catch (UnsupportedEncodingException e) {
	    			Util.Log("UnsupportedEncodingException "+e.getMessage());

	    		}
	    		try {
	    			// Only the status is read; an error status or a network error is a failure.
	    			return client.execute(httppost).getStatusLine().getStatusCode() < 400;
	    		} catch (ClientProtocolException e) {
 	    			Util.Log("ClientProtocolException "+e.getMessage());

	    		} catch (IOException e) {
	    			Util.Log("IOException "+e.getMessage());

	    		} finally {
	    			client.getConnectionManager().shutdown();
	    		}
	    		return false;
	    }



}
