/*
 * Stand-in for Google+'s +1 button (play-services-plus, which no registry serves). It is a plain,
 * empty view that layouts can hold: the +1 service is gone, so initialize() has nothing to set up
 * and the button never calls its listener.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String url, int activityRequestCode) {
	}

	public void initialize(String url, OnPlusOneClickListener plusOneClickListener) {
	}
}
