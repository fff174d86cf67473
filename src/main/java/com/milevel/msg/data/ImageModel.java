/*
 * Plain data holder for one image: its ids, category, title, URL and state flags.
 */
package com.milevel.msg.data;

public class ImageModel {
	public String id,cat_id,title,url,image_id;
	public boolean isNew=false,isSeen=false,isTop=false,is_fav;
	public boolean is_loaded = false;
}
