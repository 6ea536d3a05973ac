package com.ixderia.garfield;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.carrier.billing.CarrierBilling;
import com.privivex.ipay.SoulPay;
import com.privivex.util.ServerControl;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Plays the device for the tests and the example: SIM, permissions, network, start, settle. */
public class GameHost {

	/** A fresh process for the pay SDK's static state; the Unity and billing stand-ins start empty. */
	public static void reset() throws Exception {
		setStatic(SoulPay.class, "payers", null);
		setStatic(ServerControl.class, "instance", null);
		UnityPlayer.messages.clear();
		CarrierBilling.billed.clear();
		CarrierBilling.moreGames = 0;
		CarrierBilling.setPaid(false);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A SIM with this IMSI (and a China Mobile serial of province 01), or none for null. */
	public static void sim(Context context, String imsi) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setSimSerialNumber(imsi == null ? null : "89860001010000000001");
		shadowOf(tm).setDeviceId("864000000000001");
	}

	public static ActivityController<MainActivity> start(String imsi, boolean online) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.SEND_SMS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		sim(app, imsi);
		if (!online) {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		sim(controller.get(), imsi);
		controller.setup();
		settle();
		return controller;
	}

	/** Runs the main looper until it and the network threads have nothing left to do. */
	public static void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				busy |= thread.getName().startsWith("Thread-") && thread.isAlive();
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Presses the button with this label on the dialog on screen, as the player would. */
	public static boolean tap(String label) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			Button button = dialog == null || !dialog.isShowing() ? null : dialog.getButton(which);
			if (button != null && label.equals(button.getText().toString())) {
				button.performClick();
				settle();
				return true;
			}
		}
		return false;
	}
}
