package com.privivex.util;

import com.privivex.ipay.SoulPay;
import com.privivex.xml.PayPoint;
import com.privivex.xml.PayTypeConfig;
import com.privivex.xml.SaxParseService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Products and their pay points, from the pay-point asset.
 */
public class Convert {
	private static final String FILE_PATH = "ixderia/payPoints.xml";
	private static List<PayPoint> payPoints = new ArrayList<PayPoint>();

	public static void init() {
		InputStream in = PayTypeConfig.readConfigAssets(SoulPay.getActivity(), FILE_PATH);
		try {
			payPoints = new SaxParseService().getPayPoints(in);
			in.close();
		} catch (Exception e) {
			Log.e("SGSMS", "read " + FILE_PATH + " error: " + e);
		}
	}

	/** The product's pay point; an empty one for an unknown product. */
	public static PayPoint payPointByProduct(String product) {
		for (PayPoint point : payPoints) {
			if (point.getPID().equals(product)) {
				return point;
			}
		}
		return new PayPoint();
	}

	public static String goodsByProduct(String product) {
		return payPointByProduct(product).getGID();
	}

	/** The price in yuan. */
	public static float moneyByProduct(String product) {
		return payPointByProduct(product).getMoney();
	}
}
