package com.privivex.ipay;

import android.os.Bundle;

/**
 * Results of SoulPay: pay, exit and CD key answers, and the control bundle after init.
 */
public interface IPayCallback {
	void sucBack(String product);

	void failBack(String product);

	void cancelBack(String product);

	void notifyBundle(Bundle bundle);
}
