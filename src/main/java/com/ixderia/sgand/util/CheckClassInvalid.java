package com.ixderia.sgand.util;

/**
 * Tells whether a class, or one of its public methods, can be loaded in this build.
 */
public class CheckClassInvalid {

	public static boolean check(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public static boolean checkMethod(String className, String method, Class<?>[] types) {
		try {
			Class.forName(className).getMethod(method, types);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
