// Stand-in for the game's servers, which are not part of this build: the control API, the pay
// notify, the CD keys, the stats servlet (online count and SGAgent's pay events) and the region
// lookup. One JDK HTTP server on 127.0.0.1; start() points the JVM's HTTP proxy at it, so the
// game's own URLs reach it, and it routes by Host header and path. It answers from its own data
// and keeps every request it was sent.
package com.ixderia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServers implements HttpHandler {
	/** Every request as "host/path?query". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The pay records whose sSign matched, as their decoded fields. */
	public final List<Map<String, String>> payRecords = new CopyOnWriteArrayList<Map<String, String>>();
	/** Control data (JSON text) for each control API action. */
	public final Map<String, String> control = new ConcurrentHashMap<String, String>();
	/** CD key to product; a key is spent once used. */
	public final Map<String, String> cdKeys = new ConcurrentHashMap<String, String>();
	public volatile int controlCode = 2000;
	public volatile boolean controlDown = false;
	public volatile String region = "广东省";
	private HttpServer server;

	public GameServers() {
		String operatorControl = "{\"nButton\":\"1\",\"nWord\":false,\"nPword\":true,\"nStartPop\":true,"
				+ "\"nGamePop\":true,\"nDiaPop\":true,\"nRoleGiftPop\":true}";
		for (String action : new String[] { "jd_mm", "ctcc", "unicom", "no_card" }) {
			control.put(action, operatorControl);
		}
		control.put("bj", "{\"nStartPop\":false,\"nGamePop\":false,\"nDiaPop\":false,\"nRoleGiftPop\":false}");
		cdKeys.put("AB12", "3");
		cdKeys.put("GIFT2026", "1");
	}

	public static GameServers start() throws IOException {
		GameServers servers = new GameServers();
		servers.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servers.server.createContext("/", servers);
		servers.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + servers.server.getAddress().getPort());
		System.setProperty("http.keepAlive", "false");
		return servers;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
		requests.add(host + path + "?" + query);
		Map<String, String> params = decode(query);
		String answer = null;
		String route = host + path;
		if (route.equals("203.0.113.216/popsoft/control_api/index.php") && !controlDown) {
			String data = control.get(String.valueOf(params.get("action")));
			answer = data == null ? "{\"code\":4004}"
					: "{\"code\":" + controlCode + ",\"data\":" + data + ",\"date_time\":\""
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"}";
		} else if (route.equals("203.0.113.22/payment/paynotify.php")) {
			answer = payNotify(query, params);
		} else if (route.equals("203.0.113.22/payment/cdkey.php")) {
			String product = params.get("cdkey") == null ? null : cdKeys.remove(params.get("cdkey"));
			answer = product == null ? "{\"code\":4004}" : "{\"code\":2000,\"data\":{\"product\":\"" + product + "\"}}";
		} else if (route.equals("stats.example/gametwo/servlet")) {
			answer = "{\"code\":2000}";
		} else if (route.equals("ip.example/region")) {
			answer = "{\"region\":\"" + region + "\"}";
		}
		byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 503 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The sign is the MD5 of the fields between "action=insert&amp;" and "&amp;sSign=", as sent. */
	private String payNotify(String query, Map<String, String> params) {
		int sign = query.indexOf("&sSign=");
		String prefix = "action=insert&";
		if (!query.startsWith(prefix) || sign < prefix.length()) {
			return "{\"code\":4001}";
		}
		if (!md5(query.substring(prefix.length(), sign)).equals(params.get("sSign"))) {
			return "{\"code\":4003}";
		}
		payRecords.add(params);
		return "{\"code\":2000}";
	}

	private static Map<String, String> decode(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
