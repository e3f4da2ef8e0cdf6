/*
 * Keeps one boolean in private shared preferences behind a lazily created shared instance; the
 * flag reads true until saveFIRST writes false.
 */
package com.prirotro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstTimePref {

	public static FirstTimePref firsttime;
	private static String PREF_KEY = "first";
	private static String FIRST = "first_pref";
	
	private SharedPreferences sharedPreferences;
    private Context context;


	public FirstTimePref(Context context){
		 // Holding the application context lets the static instance outlive whichever activity
		 // created it.
		 this.context = context.getApplicationContext();
		 sharedPreferences = this.context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
	}
	
	/**
	 * The first caller's context fixes the instance; later contexts are ignored.
	 */
	public static FirstTimePref getInstances(Context context){
		if( firsttime ==null)
			firsttime = new FirstTimePref(context);
		return firsttime;
	}
	
	public void saveFIRST(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(FIRST, false);
		editor.commit();
	}
	
	public boolean getFIRST(){
		return sharedPreferences.getBoolean(FIRST, true);
	}
}
