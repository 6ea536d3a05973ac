package com.ixderia.sgchannel;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small channel SDK for ChannelTest only (no channel ships with the game), on the class path of
 * that test's run alone: it records each call, pays through its listener and answers exit.
 */
public class SGSDKDelegate {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static boolean canPay = true;
	public static boolean gameShowsExitDialog = false;
	private static final SGSDKDelegate instance = new SGSDKDelegate();
	private SGIxnoRaListener listener;

	public static SGSDKDelegate getInstance() {
		return instance;
	}

	public void initSDK(Activity activity, boolean landscape, SGIxnoRaListener sdkListener) {
		listener = sdkListener;
		calls.add("initSDK");
	}

	public boolean canUseChannelPay(String goodsId, int goodsNumber, Map<String, String> customInfo) {
		calls.add("canUseChannelPay " + goodsId);
		return canPay;
	}

	public void doPay(String goodsId, int goodsNumber, Map<String, String> customInfo) {
		calls.add("doPay " + goodsId + " " + customInfo.get("amount"));
		listener.onCallBack(5, goodsId);
	}

	public boolean exit(SGIxnoRaListener exitListener) {
		calls.add("exit");
		if (!gameShowsExitDialog) {
			exitListener.onCallBack(0, null);
		}
		return gameShowsExitDialog;
	}

	public void pauseGame() {
		calls.add("pauseGame");
	}
}
