package com.privivex.payer;

import com.privivex.util.Convert;

/**
 * The "adm" payer, billing the adm code.
 */
public class AnimePay extends BasePay {

	@Override
	public String getPaycodeByProduct(String product) {
		return Convert.payPointByProduct(product).getAdmPoint();
	}
}
