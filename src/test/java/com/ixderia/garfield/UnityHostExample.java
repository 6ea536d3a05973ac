/*
 * Plays Unity against a started MainActivity, where each entry of a semicolon list names a public
 * MainActivity method or a tap on a dialog button. After each entry the looper and network threads
 * settle, and report prints new dialogs, started activities and whether the activity is finishing.
 * Without -Dunity it runs EVERY_METHOD, which presses 取消 after OpenNet and after ExitGame.
 */
package com.ixderia.garfield;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixderia.stubs.GameServers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the device (a SIM with -Dimsi, none without it; the permissions granted; the
 * game's servers stood in for) and Unity, which calls MainActivity's methods by name, as in
 * -Dunity="DoPay:1;Exchange:AB12;MoreGame;ExitGame;tap:确定". Run with
 * mvn -q test -Dtest=UnityHostExample -Dimsi=460001234567890
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private static final String EVERY_METHOD = "DoPay:1;Exchange:AB12;MoreGame;PauseGame;GetDeviceId;CallPhone:10086;"
			+ "OpenNet;tap:取消;ExitGame;tap:取消;onDestroy";
	private final List<Dialog> printed = new ArrayList<Dialog>();

	@Test
	public void play() throws Exception {
		GameServers servers = GameServers.start();
		String imsi = System.getProperty("imsi");
		// An empty -Dimsi counts as no SIM, and the game always starts online here.
		MainActivity activity = GameHost.start(imsi == null || imsi.isEmpty() ? null : imsi, true).get();
		report(activity);
		String unity = System.getProperty("unity");
		for (String call : (unity == null || unity.isEmpty() ? EVERY_METHOD : unity).split(";")) {
			String name = call.split(":", 2)[0].trim();
			// Splits at the first colon only: "CallPhone:10086" calls CallPhone("10086"),
			// "MoreGame" calls the no-argument overload, and "Exchange:" passes an empty string.
			String arg = call.contains(":") ? call.split(":", 2)[1] : null;
			System.out.println("Unity -> " + call);
			if (name.equals("tap")) {
				if (!GameHost.tap(arg)) {
					System.out.println("  no button " + arg + " on screen");
				}
			} else {
				// getMethod finds only public methods, and a name with no matching overload throws
				// NoSuchMethodException, which ends the run.
				Method method = arg == null ? MainActivity.class.getMethod(name)
						: MainActivity.class.getMethod(name, String.class);
				Object result = arg == null ? method.invoke(activity) : method.invoke(activity, arg);
				if (result != null) {
					System.out.println("  returns " + result);
				}
			}
			GameHost.settle();
			report(activity);
		}
		servers.stop();
	}

	private void report(MainActivity activity) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// printed keeps the dialogs already shown, so each alert prints once across reports.
			if (!printed.contains(dialog) && dialog instanceof AlertDialog) {
				printed.add(dialog);
				AlertDialog alert = (AlertDialog) dialog;
				System.out.println("  dialog: " + shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage() + " ["
						+ alert.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
						+ alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
			}
		}
		// Drains the queue of started intents, so each one is printed once.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("  started: " + intent.getAction() + " " + intent.getDataString());
		}
		if (activity.isFinishing()) {
			System.out.println("  the game is finished");
		}
	}
}
