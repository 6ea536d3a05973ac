// Stand-in for the carriers' SMS billing SDKs behind the payers (none is part of this build): it
// keeps each billed code and answers unpaid, unless a test's own call set it paid. moreGame stands for
// the carrier's more-games page: it counts each call and prints one line.
package com.carrier.billing;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarrierBilling {
	public static final List<String> billed = new CopyOnWriteArrayList<String>();
	public static int moreGames = 0;
	private static boolean paid = false;

	public static void setPaid(boolean answer) {
		paid = answer;
	}

	public static boolean bill(Context context, String code) {
		billed.add(code);
		return paid;
	}

	public static void moreGame(Context context) {
		moreGames++;
		System.out.println("CarrierBilling more-games page");
	}
}
