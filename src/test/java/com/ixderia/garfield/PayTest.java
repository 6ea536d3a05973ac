/*
 * Drives MainActivity's pay and exchange entry points as Unity would, with GameServers standing in
 * for the network and CarrierBilling for SMS billing, and checks Unity's answers, the codes billed
 * and the pay records received. Each test gets a fresh server and reset static state.
 * PayTypeConfig's config map is read by reflection before each test and written back after it, so
 * a test may swap in an edited copy to switch payers off.
 */
package com.ixderia.garfield;

import static org.junit.Assert.assertEquals;

import com.carrier.billing.CarrierBilling;
import com.ixderia.stubs.GameServers;
import com.privivex.util.ServerControl;
import com.privivex.util.ServerControl.DataType;
import com.privivex.xml.PayTypeConfig;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private static final String CHINA_MOBILE = "460001234567890";
	private GameServers servers;
	/**
	 * The config map as loaded before the test; tearDown writes it back so a map swapped in by a
	 * test does not reach the next one.
	 */
	private Map<String, Object> shippedConfig;

	@Before
	public void setUp() throws Exception {
		servers = GameServers.start();
		GameHost.reset();
		shippedConfig = config();
	}

	@After
	public void tearDown() throws Exception {
		setConfig(shippedConfig);
		servers.stop();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> config() throws Exception {
		Field field = PayTypeConfig.class.getDeclaredField("config");
		field.setAccessible(true);
		return (Map<String, Object>) field.get(PayTypeConfig.getInstance(RuntimeEnvironment.getApplication()));
	}

	private static void setConfig(Map<String, Object> config) throws Exception {
		Field field = PayTypeConfig.class.getDeclaredField("config");
		field.setAccessible(true);
		field.set(PayTypeConfig.getInstance(RuntimeEnvironment.getApplication()), config);
	}

	/** Starts offline on this SIM, then Unity asks for each product in turn; returns Unity's answers. */
	private String pay(String imsi, boolean online, String... products) {
		MainActivity activity = GameHost.start(imsi, online).get();
		// Clears the control messages sent during start, so the result holds only the answers to
		// DoPay, one per product, joined by commas.
		UnityPlayer.messages.clear();
		for (String product : products) {
			activity.DoPay(product);
			GameHost.settle();
		}
		return String.join(",", UnityPlayer.messages);
	}

	@Test
	public void paidDoPayAnswersSuccess() {
		CarrierBilling.setPaid(true);
		assertEquals("SDKHandler.BuySucCallBack(1)", pay(CHINA_MOBILE, false, "1"));
		assertEquals(Arrays.asList("JD001"), CarrierBilling.billed);
	}

	@Test
	public void unpaidDoPayFailsRecordsAndStopsBilling() {
		assertEquals("SDKHandler.BuyFailCallBack(1),SDKHandler.BuyFailCallBack(2)", pay(CHINA_MOBILE, false, "1", "2"));
		assertEquals(Arrays.asList("JD001"), CarrierBilling.billed);
		assertEquals(1, servers.payRecords.size());
		Map<String, String> record = servers.payRecords.get(0);
		assertEquals("6.0", record.get("sFee"));
		assertEquals("5000金币", record.get("sPropInfo"));
		assertEquals("-1", record.get("sResult"));
		assertEquals(32, record.get("sTransactionId").length());
	}

	private List<String> billedFor(String imsi) throws Exception {
		GameHost.reset();
		pay(imsi, false, "1");
		// A copy, since the next reset clears the shared billed list.
		return new ArrayList<String>(CarrierBilling.billed);
	}

	@Test
	public void eachPayerBillsItsOwnCode() throws Exception {
		assertEquals(Arrays.asList("LT001"), billedFor("460011234567890"));
		assertEquals(Arrays.asList("DX001"), billedFor("460031234567890"));
		// setConfig stores this very map, so the put of mm below takes effect without another
		// setConfig: with jd off China Mobile bills 30000000000001, and with mm off too it bills
		// ADM001.
		Map<String, Object> config = new HashMap<String, Object>(shippedConfig);
		config.put("jd", "false");
		setConfig(config);
		assertEquals(Arrays.asList("30000000000001"), billedFor(CHINA_MOBILE));
		config.put("mm", "false");
		assertEquals(Arrays.asList("ADM001"), billedFor(CHINA_MOBILE));
	}

	@Test
	public void noSimOrNoPayerFails() throws Exception {
		assertEquals(Collections.emptyList(), billedFor(null));
		assertEquals("SDKHandler.BuyFailCallBack(1)", String.join(",", UnityPlayer.messages));
		Map<String, Object> config = new HashMap<String, Object>(shippedConfig);
		config.put("jd", "false");
		config.put("mm", "false");
		config.put("adm", "false");
		setConfig(config);
		assertEquals(Collections.emptyList(), billedFor(CHINA_MOBILE));
		assertEquals("SDKHandler.BuyFailCallBack(1)", String.join(",", UnityPlayer.messages));
		// reset leaves PayTypeConfig alone, so the map with all three payers off is still in force
		// here.
		GameHost.reset();
		ServerControl.getInstance().setControlFromServer(new JSONObject("{\"nChannelPayFinal\":true}"), DataType.DefaultControl);
		assertEquals("SDKHandler.BuyFailCallBack(1)", pay(CHINA_MOBILE, false, "1"));
	}

	@Test
	public void serverSwitchStopsBillingButNotSubscriptions() {
		// The jd_mm control now carries only nChannelPay: product 1 is then not billed, while
		// product 5 still bills JD005, and both answer failure because billing answers unpaid.
		servers.control.put("jd_mm", "{\"nChannelPay\":true}");
		assertEquals("SDKHandler.BuyFailCallBack(1),SDKHandler.BuyFailCallBack(5)", pay(CHINA_MOBILE, true, "1", "5"));
		assertEquals(Arrays.asList("JD005"), CarrierBilling.billed);
	}

	@Test
	public void exchangeRedeemsEachKeyOnce() {
		MainActivity activity = GameHost.start(CHINA_MOBILE, false).get();
		UnityPlayer.messages.clear();
		for (String code : new String[] { "AB12", "AB12", "NOPE", "" }) {
			activity.Exchange(code);
			GameHost.settle();
		}
		assertEquals("SDKHandler.BuySucCallBack(3),SDKHandler.BuyFailCallBack(AB12),SDKHandler.BuyFailCallBack(NOPE),"
				+ "SDKHandler.BuyFailCallBack()", String.join(",", UnityPlayer.messages));
		assertEquals(3, servers.requests.size());
	}
}
