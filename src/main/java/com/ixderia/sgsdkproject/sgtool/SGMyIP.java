package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import com.privivex.util.Network;

/**
 * Asks the region lookup for this device's region; the answer is JSON text with "region", or null
 * when the lookup fails.
 */
public class SGMyIP {
	private static final String URL = "http://ip.example/region";

	public interface CallBack {
		void response(String data);
	}

	public static void getMyIP(Context context, final CallBack callBack) {
		Network.send(URL, new Network.NetCallback() {
			@Override
			public void setCallbackData(String data) {
				callBack.response(data);
			}
		});
	}
}
