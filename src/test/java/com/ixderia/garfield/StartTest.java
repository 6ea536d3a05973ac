package com.ixderia.garfield;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String DEFAULTS = "SDKHandler.ButtonCtrl(0),SDKHandler.ClewCtrl(1),SDKHandler.PowerCtrl(0),"
			+ "SDKHandler.StartCtrl(0),SDKHandler.FailCtrl(0),SDKHandler.PropsCtrl(0),SDKHandler.RoleGiftCtrlBool(0)";

	@Before
	public void setUp() throws Exception {
		GameHost.reset();
	}

	@Test
	public void offlineStartSendsDefaultControlsAndUnicomFlag() {
		GameHost.start("460001234567890", false);
		assertEquals(Arrays.asList(DEFAULTS.split(",")), UnityPlayer.messages);

		UnityPlayer.messages.clear();
		GameHost.start("460011234567890", false);
		assertEquals(DEFAULTS + ",SDKHandler.IsWoshpCtrl(1)", String.join(",", UnityPlayer.messages));
	}
}
