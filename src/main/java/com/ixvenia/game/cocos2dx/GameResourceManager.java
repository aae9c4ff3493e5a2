/*
 * Looks up Android resources by name rather than by generated R constants, through
 * Resources.getIdentifier in the app's own package. The overloads differ only in where they get
 * the Context: an Activity, a Context or a View. The view, string and drawable helpers first
 * resolve the name to an id and then fetch the resource. ResType holds the resource type names
 * that are passed as the type argument.
 */
package com.ixvenia.game.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class GameResourceManager {
	/**
	 * getIdentifier returns 0 when no resource of that type and name exists.
	 */
	public static int getResource(Activity activity,String resType,String resName){
	    return activity.getResources().getIdentifier(resName, resType, activity.getPackageName());
	}
	
	public static int getResource(Context context,String resType,String resName){
		return context.getResources().getIdentifier(resName, resType, context.getPackageName());
	}
	
	
	public static int getViewIdByName(Activity activity,String resName){
		return getResource(activity, ResType.id, resName);
	}
	
	/**
	 * The package comes from the view's context, so the lookup works without an Activity.
	 */
	public static int getResource(View view,String resType,String resName){
		return view.getContext().getResources().getIdentifier(resName, resType, view.getContext().getPackageName());
	}
	
	public static View findViewByName(Activity activity,String resName){
	    return activity.findViewById(getResource(activity,ResType.id , resName));
	}
	
	public static View findViewByName(View parent,String resName){
		return parent.findViewById(getResource(parent, ResType.id, resName));
	}
	
	/**
	 * With an unknown name the id is 0, and getString then throws Resources.NotFoundException.
	 */
	public static String getStringValue(Activity activity,String resName){
		return activity.getString(getResource(activity, ResType.str, resName)) ;
	}
	
	
	public static String getStringValue(Context context,String resName){
		return context.getString(getResource(context, ResType.str, resName)) ;
	}
	
	
	/**
	 * As with strings, an unknown drawable name resolves to 0 and makes getDrawable throw.
	 */
	public static Drawable getDrawable(Activity activity, String drawableLabelName){
		return activity.getResources().getDrawable(getResource(activity,ResType.drawable, drawableLabelName));
	}
	
	public static Drawable getDrawable(Context context, String drawableLabelName){
		return context.getResources().getDrawable(getResource(context,ResType.drawable, drawableLabelName));
	}
	/**
	 * Same lookup as getResource with the drawable type; 0 when the name is absent.
	 */
	public static int getResDrawId(Context context,String drawableName) {
		return context.getResources().getIdentifier(drawableName, GameResourceManager.ResType.drawable,context.getPackageName());
	}
	/**
	 * The values are the resource type names that getIdentifier expects. The field str maps to
	 * "string".
	 */
	public static final class ResType{
		public static final String id = "id";
		public static final String layout = "layout";
		public static final String style = "style";
		public static final String drawable = "drawable";
		public static final String raw = "raw";
		public static final String str = "string";
		public static final String color = "color";
	}
}
