/*
 * Writes msg to the Android log at debug priority under tag.
 */
package com.dralelin.sdk.utils;

import android.util.Log;

public class DebugLogger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
