package com.ixderia.sgand.proxy;

/**
 * Exit answer of ProxySms.exit: 0 for exit, 1 for stay.
 */
public interface SdkCallBack {
	void onCallBack(int flag, String msg);
}
