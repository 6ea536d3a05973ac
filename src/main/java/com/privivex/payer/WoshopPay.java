package com.privivex.payer;

import com.privivex.util.Convert;

/**
 * The "chinaunicom" payer, billing the lt code.
 */
public class WoshopPay extends BasePay {

	@Override
	public String getPaycodeByProduct(String product) {
		return Convert.payPointByProduct(product).getLTPoint();
	}
}
