package com.ixderia.garfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixderia.stubs.GameServers;
import com.privivex.util.ServerControl;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String DEFAULTS = "SDKHandler.ButtonCtrl(0),SDKHandler.ClewCtrl(1),SDKHandler.PowerCtrl(0),"
			+ "SDKHandler.StartCtrl(0),SDKHandler.FailCtrl(0),SDKHandler.PropsCtrl(0),SDKHandler.RoleGiftCtrlBool(0)";
	private static final String SERVER_VALUES = "SDKHandler.ButtonCtrl(1),SDKHandler.ClewCtrl(0),SDKHandler.PowerCtrl(1),"
			+ "SDKHandler.StartCtrl(1),SDKHandler.FailCtrl(1),SDKHandler.PropsCtrl(1),SDKHandler.RoleGiftCtrlBool(1)";
	private GameServers servers;

	@Before
	public void setUp() throws Exception {
		servers = GameServers.start();
		GameHost.reset();
	}

	@After
	public void tearDown() {
		servers.stop();
	}

	private String messages() {
		return String.join(",", UnityPlayer.messages);
	}

	private int requests(String part) {
		int n = 0;
		for (String request : servers.requests) {
			n += request.contains(part) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void offlineStartSendsDefaultControlsAndUnicomFlag() {
		GameHost.start("460001234567890", false);
		assertEquals(Arrays.asList(DEFAULTS.split(",")), UnityPlayer.messages);
		assertEquals(0, servers.requests.size());

		UnityPlayer.messages.clear();
		// The second start runs without a reset, and the 46001 IMSI adds IsWoshpCtrl(1) after the
		// same defaults.
		GameHost.start("460011234567890", false);
		assertEquals(DEFAULTS + ",SDKHandler.IsWoshpCtrl(1)", messages());
	}

	@Test
	public void onlineStartSendsServerValuesAndCountsOnce() {
		GameHost.start("460001234567890", true);
		assertEquals(SERVER_VALUES, messages());
		assertEquals(1, requests("ip.example/region"));
		assertEquals(1, requests("action=jd_mm&gid=1001&version=1.0"));
		assertEquals(1, requests("action=initCount"));
		assertEquals(1, requests("channel=ixderia"));
		assertEquals(0, requests("action=bj"));
	}

	@Test
	public void beijingAsksForBeijingControl() {
		// A Beijing region makes the online start ask for the bj control as well as the
		// operator's.
		servers.region = "北京市";
		GameHost.start("460011234567890", true);
		assertEquals(1, requests("action=bj&gid=1001"));
		assertEquals(1, requests("action=unicom&gid=1001&version=1.0&pid=1"));
		assertTrue(messages().startsWith("SDKHandler.ButtonCtrl(1)"));
	}

	@Test
	public void failedControlKeepsHeldValuesAcrossStarts() throws Exception {
		// A control code other than 2000 leaves Unity with the defaults even though data came
		// back.
		servers.controlCode = 5000;
		GameHost.start("460001234567890", true);
		assertEquals(DEFAULTS, messages());

		UnityPlayer.messages.clear();
		servers.controlCode = 2000;
		GameHost.start("460001234567890", true);
		assertEquals(SERVER_VALUES, messages());

		// A new process: the committed values come back while the control server is down.
		GameHost.setStatic(ServerControl.class, "instance", null);
		UnityPlayer.messages.clear();
		servers.controlDown = true;
		GameHost.start("460001234567890", true);
		assertEquals(SERVER_VALUES, messages());
		// The down control route still records its request before answering 503, so three starts
		// give three region requests and three jd_mm requests.
		assertEquals(3, requests("ip.example/region"));
		assertEquals(3, requests("action=jd_mm"));
	}
}
