/*
 * Holds one category's id, title, type, visibility and new-item count.
 */
package com.milevel.msg.data;

public class CatModel {
	public String id, title;
	public boolean isNew = false;
	public String catType = "1";
	public boolean isVisible = true;
	public int newCount = 0;
	
}
