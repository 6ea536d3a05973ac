package com.privivex.payer;

import com.privivex.util.Convert;

/**
 * The "chinatele" payer, billing the dx code.
 */
public class AgamePay extends BasePay {

	@Override
	public String getPaycodeByProduct(String product) {
		return Convert.payPointByProduct(product).getDXPoint();
	}
}
