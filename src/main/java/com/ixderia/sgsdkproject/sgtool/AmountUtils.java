/*
 * Converts yuan strings to whole fen using exact decimal arithmetic.
 */
package com.ixderia.sgsdkproject.sgtool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

	/**
	 * Yuan to fen: "6.0" gives "600".
	 */
	public static String changeY2F(String yuan) {
		// Rounds half up, so "0.005" gives "1". Text that is not a number throws
		// NumberFormatException.
		return new BigDecimal(yuan).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}
}
