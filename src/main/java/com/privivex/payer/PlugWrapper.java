package com.privivex.payer;

import android.app.Activity;
import android.content.Context;

import com.privivex.util.Log;
import com.privivex.xml.PayTypeConfig;

/**
 * The optional pay plug-ins behind payTypeConfig's lemi_plug and maidou_plug switches. None is
 * packaged with this game, so a switch that is on is only reported.
 */
public class PlugWrapper {

	public static void init(Context context) {
		report(context);
	}

	public static void PayPlugInit(Activity activity) {
		report(activity);
	}

	private static void report(Context context) {
		PayTypeConfig cfg = PayTypeConfig.getInstance(context);
		if (cfg.leMiPlugEnable() || cfg.maiDouPlugEnable()) {
			Log.e("SGSMS", "pay plug-in switched on, but none is packaged");
		}
	}
}
