/*
 * Names of referenced resources, kept as public, non-final string fields, so any caller can
 * replace a name at run time before it is looked up.
 */
package com.ixvenia.config;

/** 引用的资源 */
public class Resources {
	public static String background = "background";
	public static String list_item_default =  "bg_item_default";
	public static String list_item_selecte = "bg_item_selecte";
	public static String custom_dialog_top_bg = "dialog_top";
	public static String custom_dialog_bottom_bg =  "dialog_bottom";
	public static String custom_dialog_button =   "bg_button_h";
	public static String custom_dialog_icon =   "dialog_icon";
	public static String titilebar_right =  "title_back";
	public static String titlebar_bg =   "bg_titlebar";
	public static String doc =   " doc";
}
