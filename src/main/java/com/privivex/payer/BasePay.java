/*
 * Carrier payer that is ready as soon as init returns. pay bills synchronously through
 * CarrierBilling, reports the outcome with onPayEvent, then calls sucBack or failBack.
 */
package com.privivex.payer;

import android.app.Activity;
import android.content.Context;

import com.carrier.billing.CarrierBilling;
import com.privivex.ipay.AbstractPay;
import com.privivex.ipay.IPayCallback;
import com.privivex.util.Convert;

/**
 * The "nj" payer, billing the jd code; the other payers differ only in the code they bill.
 */
public class BasePay extends AbstractPay {

	@Override
	public void init(Activity activity, IPayCallback pcb) {
		super.init(activity, pcb);
		initFinish = true;
	}

	@Override
	public void pay(String product) {
		super.pay(product);
		// An unknown product maps to an empty PayPoint, so code can be null here.
		code = getPaycodeByProduct(product);
		// payingFlag is true only while the blocking bill call runs.
		payingFlag = true;
		boolean paid = CarrierBilling.bill(activity, code);
		payingFlag = false;
		if (paid) {
			onPayEvent(1, code);
			pcb.sucBack(product);
		} else {
			onPayEvent(-1, code);
			pcb.failBack(product);
		}
	}

	@Override
	public void moreGame(Context context) {
		CarrierBilling.moreGame(context);
	}

	@Override
	public String getPaycodeByProduct(String product) {
		return Convert.payPointByProduct(product).getJDPoint();
	}
}
