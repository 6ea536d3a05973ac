package com.privivex.ipay;

import android.app.Application;
import android.content.Context;

import com.privivex.util.Convert;
import com.privivex.util.DeviceUtil;
import com.privivex.util.NetworkUtil;
import com.privivex.xml.PayTypeConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;

public class PayUtil {

	/** A new trade id for each order. */
	public static String getTrade() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The payer for the SIM's operator, as far as payTypeConfig allows it; null without a SIM or
	 * with the operator's payers switched off.
	 */
	public static String getPayerType(Context context) {
		PayTypeConfig cfg = PayTypeConfig.getInstance(context);
		String operator = DeviceUtil.getOperator((Application) context.getApplicationContext());
		if ("chinamobile".equals(operator)) {
			if (cfg.jdEnable()) {
				return "nj";
			} else if (cfg.ydmmEnable()) {
				return "mm";
			} else if (cfg.admEnable()) {
				return "adm";
			}
		} else if ("chinaunicom".equals(operator) && cfg.woshopEnable()) {
			return "chinaunicom";
		} else if ("chinatele".equals(operator) && cfg.egameEnable()) {
			return "chinatele";
		}
		return null;
	}

	/** A pay point with a dk code is a subscription. */
	public static boolean isSubscribeCode(String product) {
		String dk = Convert.payPointByProduct(product).getDKPoint();
		return dk != null && dk.length() > 0;
	}

	/** The pay record's fields, URL-encoded, in the order that signString signs them. */
	public static LinkedHashMap<String, String> formatParams(String fee, String prop_info, String action,
			String result, String transaction_id, String applicationId) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sFee", NetworkUtil.convertUtf8(fee));
		map.put("sPropInfo", NetworkUtil.convertUtf8(prop_info));
		map.put("sAction", NetworkUtil.convertUtf8(action));
		map.put("sResult", NetworkUtil.convertUtf8(result));
		map.put("sTransactionId", NetworkUtil.convertUtf8(transaction_id));
		map.put("sApplicationId", NetworkUtil.convertUtf8(applicationId));
		return map;
	}

	/** MD5, in hex, of "key=value" pairs joined by "&amp;". */
	public static String signString(LinkedHashMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		Iterator<String> itor = map.keySet().iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			sb.append(key).append("=").append(map.get(key));
			if (itor.hasNext()) {
				sb.append("&");
			}
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return "";
		}
	}
}
