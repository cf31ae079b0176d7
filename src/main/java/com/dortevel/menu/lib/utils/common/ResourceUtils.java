/*
 * Static shortcuts that read strings, string arrays, colors and drawables through the context from
 * AppContextHolder, so callers need no Context of their own. Each call fetches that context again
 * rather than caching it.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dortevel.menu.lib.utils.AppContextHolder;

public class ResourceUtils{

	private static Context getContext(){
		return AppContextHolder.getContext();
	}
	
	public static Resources getResources(){
		return getContext().getResources();
	}

	public static String getString(int resId){
		return getContext().getString(resId);
	}
	
	/**
	 * A call with no format arguments binds to the single-argument getString, because Java prefers
	 * the non-varargs overload.
	 */
	public static String getString(int resId, Object... args){
		return getFormattedString(resId, args);
	}

	public static String getFormattedString(int resId, Object... args){
		return getContext().getString(resId, args);
	}

	public static String[] getStringArray(int resId){
		return getContext().getResources().getStringArray(resId);
	}

	public static int getColor(int resId){
		return ContextCompat.getColor(getContext(), resId);
	}

	public static Drawable getDrawable(int resd){
		return ContextCompat.getDrawable(getContext(), resd);
	}

}
