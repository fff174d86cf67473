/*
 * Dialog with five buttons that reports which one was pressed to an ExitDialogListener, and that
 * also hosts a +1 button from Google Play services. Each click handler dismisses the dialog first
 * and then passes a fixed code to the listener, so the host decides what each choice does. The
 * listener comes from the constructor or, when that is absent, from the host activity in onCreate.
 * onCreate therefore has to run before any click is handled. onResume initializes the +1 button
 * again each time the fragment resumes.
 */
package com.milevel.msg.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milevel.msg.R;
import com.milevel.msg.util.Util;
import com.google.android.gms.plus.PlusOneButton;

public class ExitFragment extends DialogFragment  {
	/**
	 * mListener receives the click codes; if it is still null when a button is tapped, the
	 * resulting exception is caught and only printed.
	 */
	ExitDialogListener mListener,con;
	TextView msg;
	  // The request code must be 0 or greater.
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    
    /**
     * Found in onCreateView and initialized in onResume, which runs after the view exists.
     */
    private PlusOneButton mPlusOneButton;
	/**
	 * The framework re-creates the fragment through the no-argument constructor; onCreate then
	 * takes the activity as the listener.
	 */
	public ExitFragment(ExitDialogListener listener){
		mListener = listener;
	}
	public ExitFragment(){
	}
	public interface ExitDialogListener {
		public void onDialogExitClick(int code);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_exit,container);
		mPlusOneButton = (PlusOneButton) v.findViewById(R.id.plus_one_button);
		Button yes_btn = (Button)v.findViewById(R.id.button1);
		Button cancel_btn = (Button)v.findViewById(R.id.button3);
		ImageButton rate_btn = (ImageButton)v.findViewById(R.id.imageButton1);
		// Codes sent to the listener: 1001 for button1, 1002 for button3, 1003 for the rate image
		// button, 1004 for btn_face and 1005 for btn_share.
		yes_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// The dialog is dismissed before the listener reacts; if dismiss throws, the
					// listener is not called at all.
					getDialog().dismiss();
					mListener.onDialogExitClick(1001);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					getDialog().dismiss();
					mListener.onDialogExitClick(1002);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		rate_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					getDialog().dismiss();
					mListener.onDialogExitClick(1003);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		});
		
		ImageButton btn_face = (ImageButton)v.findViewById(R.id.btn_face);
		ImageButton btn_share = (ImageButton)v.findViewById(R.id.btn_share);
		
		// Each image button loads its own instance of the same slide-in animation, so the three
		// animations do not share state.
		rate_btn.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.move_in_from_bottom));
		btn_face.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.move_in_from_bottom));
		btn_share.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.move_in_from_bottom));
		
		btn_face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					getDialog().dismiss();
					mListener.onDialogExitClick(1004);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					getDialog().dismiss();
					mListener.onDialogExitClick(1005);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		return v;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the shared Util.con to the application context before any of this dialog's Util
		// calls are made.
		Util.con = getActivity().getApplicationContext();
		// With no listener from the constructor, the host activity must implement
		// ExitDialogListener, or this cast throws ClassCastException.
		if (mListener == null)
			mListener = (ExitDialogListener) getActivity();
		
	}
	/*===============================================
	 * Google+ button
	 ===============================================*/	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Refresh the state of the +1 button each time the activity receives focus.
	        try {
	        	 // The button is initialized with the app's store page on every resume; its click
	        	 // starts the intent the button supplies, and any failure is only logged.
	        	 mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=com.milevel.msg",new PlusOneButton.OnPlusOneClickListener() {
				        @Override
				        public void onPlusOneClick(Intent intent) {
				        	try {
								
				        		Util.Log("Recommend");
								startActivityForResult(intent, 10);
							} catch (Exception e) {
								e.printStackTrace();
							}
				        }
				   });
	        	 Util.Log("Plus Init");
	        }catch(Exception e) {
	        	e.printStackTrace();
	        }
	    }
	
}
