package com.ixderia.sgand.util;

import com.ixderia.sgsdkproject.sgtool.SGLog;

/**
 * Calls public methods by name. A failure is logged and gives null; nothing is thrown.
 */
public class RefInvoke {
	private static final String TAG = RefInvoke.class.getSimpleName();

	public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] values) {
		return invokeMethod(className, methodName, null, types, values);
	}

	public static Object invokeMethod(String className, String methodName, Object obj, Class[] types, Object[] values) {
		try {
			return Class.forName(className).getMethod(methodName, types).invoke(obj, values);
		} catch (Exception e) {
			SGLog.e(TAG, className + "." + methodName + " failed: " + e);
			return null;
		}
	}
}
