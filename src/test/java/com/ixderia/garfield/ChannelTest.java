/*
 * Robolectric tests of how SGIxnoRa splits work between the test channel and SMS payment. The
 * channel class is reached only through reflection, so this file compiles without it. Its static
 * switches canPay and gameShowsExitDialog pick each case, and its calls list records what reached
 * it. The tests check that list together with UnityPlayer's messages and the codes CarrierBilling
 * billed.
 */
package com.ixderia.garfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.carrier.billing.CarrierBilling;
import com.ixderia.stubs.GameServers;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SGIxnoRa with a channel present: the test channel of src/test/channel, on this test's class path
 * alone (the pom's "channel" run).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private GameServers servers;
	private MainActivity activity;
	private Class<?> delegate;
	private List<?> calls;

	@Before
	public void setUp() throws Exception {
		servers = GameServers.start();
		GameHost.reset();
		delegate = Class.forName("com.ixderia.sgchannel.SGSDKDelegate");
		calls = (List<?>) delegate.getField("calls").get(null);
		// calls is static and outlives each test, so it is cleared before the game starts. That
		// makes the initSDK entry from start the first in every list.
		calls.clear();
		activity = GameHost.start("460001234567890", false).get();
		// Start-up messages are dropped so the assertions see only those caused by the test.
		UnityPlayer.messages.clear();
	}

	@After
	public void tearDown() {
		servers.stop();
	}

	private void pay(String product) {
		activity.DoPay(product);
		GameHost.settle();
	}

	@Test
	public void channelTakesThePaymentWhenItCan() throws Exception {
		// With canPay true, payThree hands the order to the channel's doPay, so no SMS billing may
		// happen.
		delegate.getField("canPay").set(null, true);
		pay("1");
		assertEquals(Arrays.asList("initSDK", "canUseChannelPay 1", "doPay 1 600"), calls);
		assertEquals(Arrays.asList("SDKHandler.BuySucCallBack(1)"), UnityPlayer.messages);
		assertEquals(Arrays.asList(), CarrierBilling.billed);
	}

	@Test
	public void smsPaysWhenTheChannelCannot() throws Exception {
		delegate.getField("canPay").set(null, false);
		pay("1");
		// SMS payment bills product 1's jd code, and this run ends in BuyFailCallBack.
		assertEquals(Arrays.asList("JD001"), CarrierBilling.billed);
		assertEquals(Arrays.asList("SDKHandler.BuyFailCallBack(1)"), UnityPlayer.messages);
	}

	@Test
	public void channelAnswersExit() throws Exception {
		delegate.getField("gameShowsExitDialog").set(null, false);
		activity.ExitGame();
		GameHost.settle();
		// With no game dialog the channel answers 0 at once, and SGIxnoRa.exit's listener turns
		// that into finish.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameShowsItsDialogWhenTheChannelSaysSo() throws Exception {
		delegate.getField("gameShowsExitDialog").set(null, true);
		activity.ExitGame();
		GameHost.settle();
		assertFalse(activity.isFinishing());
		// The channel returns true, so ProxySms.exit's confirm dialog appears, and confirming it
		// finishes the game.
		assertTrue(GameHost.tap("确定"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseGameGoesToTheChannel() {
		activity.PauseGame();
		GameHost.settle();
		assertEquals("pauseGame", calls.get(calls.size() - 1));
	}
}
