package com.ixderia.sgand;

import android.app.Activity;
import android.os.Bundle;

import com.ixderia.sgand.constant.PayInfoKey;
import com.ixderia.sgand.proxy.ProxyChannel;
import com.ixderia.sgand.proxy.ProxySms;
import com.ixderia.sgand.proxy.SdkListener;

import java.util.Map;

/**
 * The game's entry to the payment SDK: a channel SDK (ProxyChannel) when one is packaged, and the
 * SMS payment (ProxySms).
 */
public class SGIxnoRa {
	private static SdkListener listener;

	public static void initSdk(Activity activity, boolean landscape, SdkListener sdkListener) {
		listener = sdkListener;
		ProxyChannel.initSDK(activity, landscape, sdkListener);
		ProxySms.initSms(activity, sdkListener);
	}

	/**
	 * The channel pays when it takes the order; otherwise SoulPay pays, with its server switches and
	 * fail count.
	 */
	public static void doPay(Activity activity, Map<String, String> customParm) {
		String pid = customParm.get(PayInfoKey.PRODUCT_ID);
		if (!ProxyChannel.payThree(pid, 1, customParm)) {
			ProxySms.pay(pid, listener);
		}
	}

	public static void moreGame(Activity activity) {
		if (ProxyChannel.channelIsValid() && ProxyChannel.isMoreGame()) {
			ProxyChannel.moreGame();
		} else {
			ProxySms.moreGame(activity);
		}
	}

	public static void pauseGame(Activity activity) {
		ProxyChannel.pauseGame();
	}

	/**
	 * A channel answers whether the game shows its own exit dialog; if not, its answer 0 finishes
	 * the game.
	 */
	public static void exit(final Activity activity) {
		if (ProxyChannel.channelIsValid()) {
			boolean gameShowsDialog = ProxyChannel.exit(activity, new SdkListener() {
				@Override
				public void onLoginResult(Map<String, String> result) {
				}

				@Override
				public void onNotifyBundle(Bundle data) {
				}

				@Override
				public void onCallBack(int flag, String msg) {
					if (flag == 0) {
						activity.finish();
					}
				}
			});
			if (!gameShowsDialog) {
				return;
			}
		}
		ProxySms.exit(activity);
	}

	public static void onDestroy() {
		ProxyChannel.sdkDestroy();
		ProxySms.onDestroy();
	}
}
