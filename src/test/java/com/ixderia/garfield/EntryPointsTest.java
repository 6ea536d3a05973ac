/*
 * Robolectric tests of MainActivity's entry points when no channel is packaged: exit, more games,
 * pause, destroy, calling a number, the device id, the network-settings prompt and
 * ProxyChannel.exit's fallback dialog. Each test starts GameServers and a fresh game through
 * GameHost, and stops the servers afterwards. Tests that need to see payer calls first swap
 * SoulPay's payer for a recorder.
 */
package com.ixderia.garfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.carrier.billing.CarrierBilling;
import com.ixderia.sgand.proxy.ProxyChannel;
import com.ixderia.sgand.proxy.SdkListener;
import com.ixderia.stubs.GameServers;
import com.privivex.ipay.IPayable;
import com.privivex.ipay.SoulPay;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
	private final List<String> payerCalls = new ArrayList<String>();
	private GameServers servers;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		servers = GameServers.start();
		GameHost.reset();
		controller = GameHost.start("460001234567890", false);
		activity = controller.get();
	}

	@After
	public void tearDown() {
		servers.stop();
	}

	/** SoulPay's payer, replaced by one that records what reaches it. */
	private void recordPayer() throws Exception {
		// Replaces SoulPay's static payers field with a dynamic IPayable proxy that records each
		// method name and returns null, so no call goes further. A proxied method with a primitive
		// return type would throw when null is unboxed, so only void or object methods may reach
		// it.
		GameHost.setStatic(SoulPay.class, "payers", Proxy.newProxyInstance(IPayable.class.getClassLoader(),
				new Class<?>[] { IPayable.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						payerCalls.add(method.getName());
						return null;
					}
				}));
	}

	@Test
	public void exitGameAsksFirst() {
		activity.ExitGame();
		GameHost.settle();
		// Cancel leaves the activity running. The second ExitGame needs a new dialog because the
		// first one has closed.
		assertTrue(GameHost.tap("取消"));
		assertFalse(activity.isFinishing());
		activity.ExitGame();
		GameHost.settle();
		assertTrue(GameHost.tap("确定"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGameReachesThePayer() {
		activity.MoreGame();
		GameHost.settle();
		// Without a channel, SGIxnoRa.moreGame goes to ProxySms, and the count shows that
		// CarrierBilling's moreGame was reached exactly once.
		assertEquals(1, CarrierBilling.moreGames);
	}

	@Test
	public void pauseGameStopsWithoutChannel() throws Exception {
		recordPayer();
		activity.PauseGame();
		GameHost.settle();
		// The empty list shows that PauseGame reaches no payer method when no channel is present.
		assertEquals(Arrays.asList(), payerCalls);
	}

	@Test
	public void destroyReachesThePayer() throws Exception {
		recordPayer();
		controller.destroy();
		// Destroying the activity reaches the payer only through onDestroy, and only once.
		assertEquals(Arrays.asList("onDestroy"), payerCalls);
	}

	@Test
	public void callPhoneStartsACall() {
		activity.CallPhone("10086");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
	}

	@Test
	public void deviceIdIsTheSameForTheSameDevice() {
		String id = activity.GetDeviceId();
		// Two reads on the same device give the same id.
		assertEquals(id, activity.GetDeviceId());
		TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("89860101010000000002");
		// A new SIM serial must change the id, so the id depends on the serial.
		assertNotEquals(id, activity.GetDeviceId());
	}

	@Test
	public void openNetOffersTheSettings() {
		activity.OpenNet();
		GameHost.settle();
		assertEquals("没有网络连接", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertTrue(GameHost.tap("取消"));
		// Cancel starts no activity. The second prompt's 设置 button opens the system settings.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.OpenNet();
		GameHost.settle();
		assertTrue(GameHost.tap("设置"));
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void channelExitDialogWithoutChannelAnswersCodes() {
		final List<Integer> codes = new ArrayList<Integer>();
		SdkListener listener = new SdkListener() {
			@Override
			public void onLoginResult(Map<String, String> result) {
			}

			@Override
			public void onNotifyBundle(Bundle data) {
			}

			@Override
			public void onCallBack(int flag, String msg) {
				codes.add(flag);
			}
		};
		// Without a channel, exit returns false and shows its own dialog, where cancel answers 1
		// and confirm answers 0.
		assertFalse(ProxyChannel.exit(activity, listener));
		GameHost.settle();
		assertTrue(GameHost.tap("取消"));
		ProxyChannel.exit(activity, listener);
		GameHost.settle();
		assertTrue(GameHost.tap("确定"));
		// The overload with the extra boolean behaves the same way. Across the three dialogs the
		// listener therefore collects 1, 0, 1 in that order.
		assertFalse(ProxyChannel.exit(activity, true, listener));
		GameHost.settle();
		assertTrue(GameHost.tap("取消"));
		assertEquals(Arrays.asList(1, 0, 1), codes);
	}
}
