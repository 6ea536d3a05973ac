package com.privivex.payer;

import com.privivex.util.Convert;

/**
 * The "mm" payer, billing the mm code.
 */
public class MMPay extends BasePay {

	@Override
	public String getPaycodeByProduct(String product) {
		return Convert.payPointByProduct(product).getMMPoint();
	}
}
