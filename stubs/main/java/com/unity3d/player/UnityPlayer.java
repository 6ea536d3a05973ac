// Stand-in for the Unity engine's UnityPlayer: UnitySendMessage prints each message to the game and
// keeps it, as "object.method(text)", for tests to read.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String object, String method, String text) {
		String message = object + "." + method + "(" + text + ")";
		System.out.println("UnitySendMessage " + message);
		messages.add(message);
	}
}
