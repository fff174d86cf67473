/*
 * Callback through which a screen can be told its new title.
 */
package com.milevel.msg;

public interface MainInter {

	public void onTitleChanged(String newtitle);
	
}
