/*
 * A title-less screen with three buttons, each of which closes it with its own result code so the
 * calling activity can tell them apart. It also hosts a +1 button that is reinitialised on every
 * resume. When a request with code 10 returns, it can pass a file path back to its caller as a
 * URI.
 */
package com.milevel.msg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milevel.msg.util.Util;
import com.google.android.gms.plus.PlusOneButton;

import java.io.File;

public class RecActivity extends Activity {
	RecActivity con;
	private PlusOneButton mPlusOneButton; 
	private static final int PLUS_ONE_REQUEST_CODE = 0;
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		con = this;
		// Util.con gets the application context rather than the activity, so the shared static
		// reference does not hold on to this screen.
		Util.con = getApplicationContext();
		try{
			
			setContentView(R.layout.activity_rec); 
			mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
			}catch(Exception d){
				d.printStackTrace();
			}
				// The three buttons finish with result codes 1001 (button1), 1002 (button3) and
				// 1003 (button2), each with an empty intent.
				Button yes_btn = (Button)findViewById(R.id.button1);
			Button cancel_btn = (Button)findViewById(R.id.button3);
			Button rate_btn = (Button)findViewById(R.id.button2);
			yes_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					Intent intent = new Intent();
					setResult(1001, intent);
					finish();
					}catch(Exception d){
						d.printStackTrace();
					}
				}
			});
			cancel_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					Intent intent = new Intent();
					setResult(1002, intent);
					finish();
					}catch(Exception d){
						d.printStackTrace();
					}
				}
			});
			rate_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					Intent intent = new Intent();
					setResult(1003, intent); 
					finish();
					}catch(Exception d){
						d.printStackTrace();
					}
				}
			});

	}
 	TextView msg;
 	int ctr = 0;
 	 
 	int total_inserted = 0 ; 
 	  
	@Override
	protected void onResume() {
	   // Refresh the state of the +1 button each time the activity receives focus.
		super.onResume();
		mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=com.msg.temp", PLUS_ONE_REQUEST_CODE);
	}
	 
 	protected void onActivityResult(int req,
 			int res, Intent data) {
 		// Only request code 10 is handled. Its result must carry a "path" extra, and the file URI
 		// is returned with RESULT_OK.
 		if (req == 10) {
 			try {
 				Intent intent = new Intent();
  				// A null data intent or a missing path throws inside the try. The error is printed
  				// and the activity stays open without setting a result.
  				String path = data.getStringExtra("path");
  				Util.Log(path);
  				intent.setData(Uri.fromFile(new File(path)));
   				setResult(RESULT_OK, intent);
 				finish();

 			} catch (Exception ex) {
 				ex.printStackTrace();
 			}
 		}
 	}
}
