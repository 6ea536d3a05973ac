package com.ixderia.sgchannel;

import java.util.Map;

/** The listener of the test channel (ChannelTest only; no channel ships with the game). */
public interface SGIxnoRaListener {
	void onCallBack(int code, String msg);

	void onLoginResult(Map<String, String> userInfo);
}
