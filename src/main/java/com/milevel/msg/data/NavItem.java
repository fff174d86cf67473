/*
 * Plain data holder for a navigation entry, with string counters that default to "0" and an
 * optional category.
 */
package com.milevel.msg.data;

public class NavItem {
public String id,title,photos="0",new_msgs="0";
public int navType = 1;
public boolean is_new=false;
public CatModel cat;
}
