/*
 * Reports pay events to the stats server, one GET per event. Nothing is sent until init turns
 * reporting on. Before init, gameId is "".
 */
package com.ixderia.analytics;

import android.app.Activity;

import com.privivex.util.Network;
import com.privivex.util.NetworkUtil;

/**
 * Pay statistics, sent off the main thread to the stats server.
 */
public class SGAgent {
	private static final String URL = "http://stats.example/gametwo/servlet?action=payEvent";
	private static String gameId = "";
	private static boolean enable = false;

	public static void init(Activity activity, String gid, boolean enablePayEvent) {
		gameId = gid;
		enable = enablePayEvent;
	}

	public static void onPayEvent(int type, String msg, String price, String product) {
		if (!enable) {
			return;
		}
		// Each text value is URL-encoded, while the int type is appended as it is. sendByThread
		// throws the answer away, so a failed report goes unnoticed.
		Network.sendByThread(URL + "&gm_id=" + NetworkUtil.convertUtf8(gameId) + "&type=" + type
				+ "&msg=" + NetworkUtil.convertUtf8(msg) + "&price=" + NetworkUtil.convertUtf8(price)
				+ "&product=" + NetworkUtil.convertUtf8(product));
	}
}
