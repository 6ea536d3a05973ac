package com.privivex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.privivex.ipay.SoulPay;

/**
 * Start-up state of the pay SDK: the online start, the province and the region, which is kept
 * across starts.
 */
public class Control {
	private static final String PREFS = "sgsms_control";
	private static Activity activity = null;
	private static int provincesId = 0;

	/** Online, the start goes on to the network data (message 1002) and is counted. */
	public static void init(Activity act) {
		activity = act;
		if (Network.isNetworkAvailable()) {
			SoulPay.getHandler().sendEmptyMessage(1002);
			NetworkUtil.initCount();
		}
	}

	public static void release() {
		activity = null;
	}

	public static void setProvincesId(int id) {
		provincesId = id;
	}

	public static int getProvincesId() {
		return provincesId;
	}

	/** The province digits (9th and 10th) of a China Mobile SIM serial, 0 when unreadable. */
	public static int getProvincesNumber(String simSerial) {
		try {
			return Integer.parseInt(simSerial.substring(8, 10));
		} catch (Exception e) {
			return 0;
		}
	}

	public static void setRegion(String region) {
		prefs().edit().putString("region", region).apply();
	}

	public static String getRegion() {
		return prefs().getString("region", "");
	}

	/** Debug builds ask for the Beijing control wherever they are. */
	public static boolean isDebugBeijing() {
		return Constants.ISDEBUG;
	}

	public static boolean isAcceptNetwork() {
		return Network.isNetworkAvailable();
	}

	private static SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
