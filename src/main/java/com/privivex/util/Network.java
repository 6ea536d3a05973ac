/*
 * Runs blocking HTTP GETs, each on a new thread, and hands the body text to the callback on that
 * same thread. A caller that touches the UI must post back itself. isNetworkAvailable needs
 * SoulPay's activity to be set.
 */
package com.privivex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privivex.ipay.SoulPay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * Plain HTTP GETs, each on a thread of its own.
 */
public class Network {
	private static final String TAG = Network.class.getName();

	public interface NetCallback {
		void setCallbackData(String data);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) SoulPay.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** This device's first IPv4 address that is not a loopback, or "". */
	public static String getIpAddress() {
		try {
			// Interfaces are checked in the order the platform lists them, and that order decides
			// which address counts as first.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getIpAddress: " + e);
		}
		return "";
	}

	/** The body of the answer, or null when the request fails, goes to the callback. */
	public static void send(final String url, final NetCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The callback runs on the worker thread and gets null on any failure.
				callback.setCallbackData(get(url));
			}
		}).start();
	}

	/**
	 * Fire-and-forget: the answer body is dropped.
	 */
	public static void sendByThread(String url) {
		send(url, new NetCallback() {
			@Override
			public void setCallbackData(String data) {
			}
		});
	}

	private static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both the connect and the read give up after 10 seconds, and either timeout ends in
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any final status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4 KB chunks until read signals the end of the stream. The body is then
			// decoded as UTF-8.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "GET " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, the early null return included.
				conn.disconnect();
			}
		}
	}
}
