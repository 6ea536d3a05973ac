package com.privivex.util;

import android.content.Context;

public class GeneralUtil {
	private static Context appContext;

	/** Keeps the application context for the app process. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
