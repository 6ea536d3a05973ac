/*
 * Redeems a CD key with one GET that carries the game id, the IMSI and the key, each URL-encoded.
 * Only a JSON answer with code 2000 counts, and its data.product becomes the result. Every other
 * outcome gives failBack with the key, including a blank key, which never reaches the network.
 * deliver posts to the main looper, so the callback never runs on the network thread.
 */
package com.privivex.cdkey;

import android.os.Handler;
import android.os.Looper;

import com.privivex.ipay.IPayCallback;
import com.privivex.util.Constants;
import com.privivex.util.DeviceUtil;
import com.privivex.util.Network;
import com.privivex.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Redeems a CD key at the CD-key server: sucBack with the key's product, or failBack with the key,
 * on the main thread.
 */
public class CDKeyUtil {
	private static final String URL = "http://203.0.113.22/payment/cdkey.php?action=exchange";

	public static void toCDKey(final String cdkey, final IPayCallback callback) {
		if (cdkey == null || cdkey.trim().length() == 0) {
			deliver(null, cdkey, callback);
			return;
		}
		String url = URL + "&gid=" + NetworkUtil.convertUtf8(Constants.GAMEID) + "&imsi="
				+ NetworkUtil.convertUtf8(DeviceUtil.getIMSI()) + "&cdkey=" + NetworkUtil.convertUtf8(cdkey);
		Network.send(url, new Network.NetCallback() {
			@Override
			public void setCallbackData(String data) {
				String product = null;
				try {
					JSONObject json = new JSONObject(data);
					if (json.getInt("code") == 2000) {
						product = json.getJSONObject("data").getString("product");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null body from a failed request makes the JSON parse throw. The catch then
				// leaves product null, which ends in failBack.
				deliver(product, cdkey, callback);
			}
		});
	}

	private static void deliver(final String product, final String cdkey, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (product != null) {
					callback.sucBack(product);
				} else {
					callback.failBack(cdkey);
				}
			}
		});
	}
}
