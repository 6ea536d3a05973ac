/*
 * Thin wrappers over android.util.Log that pass a null message on as the text "null".
 */
package com.ixderia.sgsdkproject.sgtool;

import android.util.Log;

public class SGLog {
	private static final String TAG = "SGLog";

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	/**
	 * Logs at warn level under the fixed tag "SGLog".
	 */
	public static void w(String msg) {
		w(TAG, msg);
	}
}
