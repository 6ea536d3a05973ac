// Stand-in for the protection shell of China Mobile's MM billing SDK, which is not part of this
// build: install does nothing.
package com.secneo.mmb;

import android.content.Context;

public class Helper {
	public static void install(Context context) {
	}
}
