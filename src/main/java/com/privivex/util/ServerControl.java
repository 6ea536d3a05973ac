/*
 * Keeps the control server's JSON answers in one singleton, one object per DataType. They are
 * loaded from SharedPreferences on first use and written back only by commit. getControlJson
 * copies the held objects key by key over DEFAULTS in DataType declaration order, so a later
 * type's value replaces an earlier one's. For example, if DefaultControl has nButton "1" and
 * BeiJinControl has "2", the merge gives "2". Keys set by no type keep their DEFAULTS value.
 */
package com.privivex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The control values from the control server, one set for each kind of answer, kept across starts
 * once committed. The Beijing control overrides the operator's, which overrides the default.
 */
public class ServerControl {
	public enum DataType {
		DefaultControl, YdPayControl, DxPayControl, BeiJinControl
	}

	/** Values before any server answer. */
	private static final String DEFAULTS = "{\"nButton\":\"0\",\"nWord\":true,\"nPword\":false,"
			+ "\"nStartPop\":false,\"nGamePop\":false,\"nDiaPop\":false,\"nRoleGiftPop\":false,"
			+ "\"nChannelPay\":false,\"nChannelPayFinal\":false}";
	private static final String PREFS = "sgsms_server_control";
	private static ServerControl instance;

	/**
	 * EnumMap iterates in enum order, and that order sets the merge precedence in getControlJson.
	 */
	private final EnumMap<DataType, JSONObject> controls = new EnumMap<DataType, JSONObject>(DataType.class);
	private String currDate = "";

	/**
	 * Synchronized so that two first callers cannot both build and load an instance. Saved JSON
	 * that can't be read is logged and skipped, which leaves that type absent.
	 */
	public static synchronized ServerControl getInstance() {
		if (instance == null) {
			instance = new ServerControl();
			for (DataType type : DataType.values()) {
				try {
					String saved = prefs().getString(type.name(), null);
					if (saved != null) {
						instance.controls.put(type, new JSONObject(saved));
					}
				} catch (JSONException e) {
					Log.e("SGSMS", "saved control unreadable: " + e);
				}
			}
		}
		return instance;
	}

	public synchronized ServerControl setControlFromServer(JSONObject data, DataType type) {
		// A null answer keeps the type's previous control instead of clearing it. Returning this
		// lets calls chain before commit.
		if (data != null) {
			controls.put(type, data);
		}
		return this;
	}

	/**
	 * Writes every held type asynchronously through apply. Until commit, new values live only in
	 * memory.
	 */
	public synchronized void commit() {
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<DataType, JSONObject> entry : controls.entrySet()) {
			editor.putString(entry.getKey().name(), entry.getValue().toString());
		}
		editor.apply();
	}

	public void setCurrDate(String date) {
		currDate = date;
	}

	public synchronized JSONObject getControlJson() throws JSONException {
		JSONObject json = new JSONObject(DEFAULTS);
		for (JSONObject control : controls.values()) {
			Iterator<String> keys = control.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				json.put(key, control.get(key));
			}
		}
		return json;
	}

	/** The server turns SMS payment off. */
	public boolean isnChannelPay() {
		return control("nChannelPay", false);
	}

	/** The server has SMS payment bill without the local checks. */
	public boolean channelPayFinal(boolean defValue) {
		return control("nChannelPayFinal", defValue);
	}

	/**
	 * optBoolean also accepts the strings "true" and "false". A missing key, or any other value,
	 * gives defValue.
	 */
	private boolean control(String key, boolean defValue) {
		try {
			return getControlJson().optBoolean(key, defValue);
		} catch (JSONException e) {
			return defValue;
		}
	}

	/**
	 * The preferences come from MyApplication.getAppContext(), not from an activity.
	 */
	private static SharedPreferences prefs() {
		return MyApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
