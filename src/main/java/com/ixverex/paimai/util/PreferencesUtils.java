/*
 * Reads and writes single values in the one private "auction" preferences file, opening it by name
 * on every call. Each put commits before it returns. A missing key gives null for strings, false
 * for booleans and -1 for ints, so a stored false or -1 reads the same as an absent key.
 */
package com.ixverex.paimai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取，全部保存在同一个SharedPreferences文件中
 */
public class PreferencesUtils {
	public static final String PREFERENCE_NAME = "auction";

	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit() writes on the calling thread and returns only after the write; its boolean
		// result is dropped.
		settings.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		settings.edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// For example, a key that was never stored and a key stored as -1 both return -1 here.
		return settings.getInt(key, -1);
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		settings.edit().putInt(key, value).commit();
	}
}
