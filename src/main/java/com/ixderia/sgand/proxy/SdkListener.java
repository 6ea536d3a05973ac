package com.ixderia.sgand.proxy;

import android.os.Bundle;

import java.util.Map;

/**
 * The game's listener: login results, the control bundle and the pay/exit codes.
 */
public interface SdkListener {
	void onLoginResult(Map<String, String> result);

	void onNotifyBundle(Bundle data);

	void onCallBack(int flag, String msg);
}
