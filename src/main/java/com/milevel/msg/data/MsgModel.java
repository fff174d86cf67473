/*
 * Plain data holder for one message, its category and its new, seen, top and favorite flags.
 */
package com.milevel.msg.data;

public class MsgModel {
	public String id,cat_id,msg,cat_name;
	public boolean isNew=false,isSeen=false,isTop=false,isFav;
}
