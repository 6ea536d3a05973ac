/*
 * Connects the game to an optional channel SDK that is reached only through reflection. Most entry
 * points first check that the delegate and listener classes named by the two string constants can
 * be found. They then fetch the delegate through its static getInstance and forward the call by
 * method name and parameter types. Results come back through java.lang.reflect.Proxy objects that
 * implement the loaded listener interface and relay onCallBack and onLoginResult to the game's
 * SdkListener. The delegate is looked up again on every call, and when the channel classes are
 * absent the exit overloads show a local confirm dialog instead.
 */
package com.ixderia.sgand.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixderia.sgand.util.CheckClassInvalid;
import com.ixderia.sgand.util.RefInvoke;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ProxyChannel {
	private static String TAG = ProxyChannel.class.getSimpleName();

	/**
	 * These names are resolved only at run time, so this class compiles and loads without the
	 * channel library on the classpath.
	 */
	private static String SGSDKDelegateClass = "com.ixderia.sgchannel.SGSDKDelegate";
	private static String SGIxnoRaListenerClass = "com.ixderia.sgchannel.SGIxnoRaListener";

	/**
	 * 获取渠道Sdk Delegate 单例模式
	 */
	public static Object getSGSDKDelegateInstance() {
		// When either class is missing, this returns null before any reflective lookup is tried,
		// so callers only need a null check.
		if (!channelIsValid()) {
			return null;
		}
		// The empty type and argument arrays select the no-argument static getInstance. Whatever
		// it returns, including null, is passed straight to the caller.
		return RefInvoke.invokeStaticMethod(SGSDKDelegateClass, "getInstance", new Class[] {}, new Object[] {});
	}

	/**
	 * 检测相关类是否有效
	 * 
	 * @return
	 */
	public static boolean channelIsValid() {
		// Both classes must pass, because initSDK and exit also build proxies for the listener
		// interface, not only call the delegate.
		if (CheckClassInvalid.check(SGSDKDelegateClass) && CheckClassInvalid.check(SGIxnoRaListenerClass)) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化sdk
	 * 
	 * @param pActivity
	 * @param landscape
	 * @param mSdkListener
	 */
	public static void initSDK(Activity pActivity, boolean landscape, final SdkListener mSdkListener) {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}

		// A second guard, because channelIsValid only proves the classes exist and getInstance may
		// still yield null.
		final Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}

		// 动态代理SGIxnoRaListener
		InvocationHandler invocat = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// Dispatch is by method name alone. Any other listener method reaching the proxy
				// falls through and returns null.
				if ("onCallBack".equals(method.getName())) {
					// Arguments are read by position and unboxed, so onCallBack must arrive as an
					// Integer then a String, and onLoginResult as a single Map.
					int errorCode = (Integer) args[0];
					String message = (String) args[1];
					mSdkListener.onCallBack(errorCode, message);
				} else if ("onLoginResult".equals(method.getName())) {
					Map<String, String> pUserInfos = (Map<String, String>) args[0];
					mSdkListener.onLoginResult(pUserInfos);
				}
				return null;
			}
		};

		try {
			// The listener is loaded again to get the Class object that the proxy and the
			// reflective signature both need. channelIsValid has already found it, so the catch
			// below is a fallback.
			Class<?> SGIxnoRaListener = Class.forName(SGIxnoRaListenerClass);
			// The proxy must be defined in the listener's own class loader so the delegate accepts
			// it as an SGIxnoRaListener.
			Object callBack = Proxy.newProxyInstance(SGIxnoRaListener.getClassLoader(), new Class[] { SGIxnoRaListener }, invocat);

			SGLog.i(TAG, "start channelSdk initSDK method");

			// boolean.class, not Boolean.class, and the loaded listener class select the
			// delegate's initSDK(Activity, boolean, SGIxnoRaListener) signature.
			RefInvoke.invokeMethod(SGSDKDelegateClass, "initSDK", mSGSDKDelegate,
					new Class[] { Activity.class, boolean.class, SGIxnoRaListener }, new Object[] { pActivity, landscape, callBack });

		} catch (ClassNotFoundException e) {
			// A missing listener class is only printed, and initSDK returns without having called
			// the channel.
			e.printStackTrace();
		}
	}

	/**
	 * 支付
	 * 
	 * @param goodsId
	 * @param goodsNumber
	 * @param pCustomInfo
	 */
	public static void pay(String goodsId, int goodsNumber, Map<String, String> pCustomInfo) {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			// int.class lets the boxed goodsNumber match a primitive int parameter. Any exception
			// is printed and swallowed, so the caller gets no signal of failure.
			RefInvoke.invokeMethod(SGSDKDelegateClass, "doPay", mSGSDKDelegate, new Class[] { String.class, int.class, Map.class },

					new Object[] { goodsId, goodsNumber, pCustomInfo });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
     * 第二套支付接口，调用渠道的doPayTwo
     * 
     * @param goodsId
     * @param goodsNumber
     * @param pCustomInfo
     */
	public static void payTwo(String goodsId, int goodsNumber, Map<String, String> pCustomInfo){
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			// Same shape and failure handling as pay, but it targets the delegate's doPayTwo.
			RefInvoke.invokeMethod(SGSDKDelegateClass, "doPayTwo", mSGSDKDelegate, new Class[] { String.class, int.class, Map.class },
					new Object[] { goodsId, goodsNumber, pCustomInfo });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 第三套支付接口；渠道有canUseChannelPay时先判断能否使用渠道支付
     * 
     * @param goodsId
     * @param goodsNumber
     * @param pCustomInfo
     * @return 是否调用了渠道支付
     */
	
	public static boolean payThree(String goodsId, int goodsNumber, Map<String, String> pCustomInfo){ 
		// Every failure path returns false. True comes only from a doPay call that returned
		// without throwing.
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return false;
		}
		
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return false;
		}
		 
		//避免版本低没有这个方法
		if(CheckClassInvalid.checkMethod(SGSDKDelegateClass, "canUseChannelPay", new Class<?>[] { String.class, int.class, Map.class }))
		{
			try {
				Object objRlt= RefInvoke.invokeMethod(SGSDKDelegateClass, "canUseChannelPay", mSGSDKDelegate, new Class[] { String.class, int.class, Map.class }, 
					new Object[] { goodsId, goodsNumber, pCustomInfo });
			
			    // A null or non-Boolean result makes this cast throw, and the catch below then
			    // returns false.
			    boolean bRlt = (Boolean) objRlt;
			    if(!bRlt)
			    	return false;
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "doPay", mSGSDKDelegate, new Class[] { String.class, int.class, Map.class },
					
					new Object[] { goodsId, goodsNumber, pCustomInfo });
			// True means only that doPay was invoked without an exception, not that the payment
			// completed.
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * Uses the same guard, lookup and print-and-swallow pattern as pay, with a no-argument call.
	 * onResume, the no-argument exit, sdkDestroy, doSdkLogin, doSdkSwitchAccount, pauseGame and
	 * moreGame work the same way.
	 */
	public static void onPause() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "onPause", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "onResume", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes no listener and ignores any value the delegate's exit returns, unlike the two
	 * overloads below.
	 */
	public static void exit() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "exit", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * exit if return true game can exit game else then not exit game (result by on callback)
	 * 
	 * @param pActivity
	 * @param exitListener
	 * @return
	 */
	public static boolean exit(final Activity pActivity, final SdkListener exitListener) {
		// Without the channel, the game asks the player itself and returns false, so the decision
		// arrives later through exitListener.
		if (!channelIsValid()) {

			new AlertDialog.Builder(pActivity).setMessage("确定退出游戏吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel reports code 1.
					exitListener.onCallBack(1, null);

				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Confirm reports code 0.
					exitListener.onCallBack(0, null);

				}
			}).show();
			return false;
			
		}

		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			// If no delegate is available, this returns true so the game may exit at once, with no
			// callback.
			return true;
		}
		// 动态代理SGIxnoRaListener
		InvocationHandler invocat = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if ("onCallBack".equals(method.getName())) {
					int errorCode = (Integer) args[0];
					String message = (String) args[1];
					exitListener.onCallBack(errorCode, message);

				}
				return null;
			}
		};

		try {
			Class<?> SGIxnoRaListener = Class.forName(SGIxnoRaListenerClass);
			// When exitListener is null, o stays null and the delegate's exit is called with a
			// null listener instead of a proxy.
			Object o = null;
			if (exitListener != null) {
				o = Proxy.newProxyInstance(SGIxnoRaListener.getClassLoader(), new Class[] { SGIxnoRaListener }, invocat);
			}

			Object isGameNeedShowDialog = RefInvoke.invokeMethod(SGSDKDelegateClass, "exit", mSGSDKDelegate,

			new Class[] { SGIxnoRaListener }, new Object[] { o });
			// A null result maps to true. Otherwise the delegate's Boolean decides; for example,
			// Boolean.FALSE returns false and the game then waits for onCallBack.
			return isGameNeedShowDialog == null ? true : (Boolean) isGameNeedShowDialog;
		} catch (Exception e) {
			// 捕获到异常时默认返回true
			e.printStackTrace();
		}
		// Reached after any exception, including a failed cast of a non-Boolean result, so the
		// game is allowed to exit.
		return true;
	}

	/**
	 * exit if return true game can exit game else then not exit game (result by exitListener)
	 * 
	 * @param pActivity
	 * @param canShowExitDialog
	 * @param exitListener
	 * @return
	 */
	public static boolean exit(final Activity pActivity, boolean canShowExitDialog, final SdkListener exitListener) {
		// This default of true is what the delegate-missing path and the exception path return.
		boolean canExit = true;
		// As in the two-argument exit, the game shows its own confirm dialog and returns false;
		// cancel answers 1 and confirm 0.
		if (!channelIsValid()) {
			new AlertDialog.Builder(pActivity).setMessage("确定退出游戏吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitListener.onCallBack(1, null);
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					exitListener.onCallBack(0, null);
					SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class not found");
				}
			}).show();
			return false;
		}

		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return canExit;
		}
		// 动态代理SGIxnoRaListener
		InvocationHandler invocat = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if ("onCallBack".equals(method.getName())) {
					int errorCode = (Integer) args[0];
					String message = (String) args[1];
					exitListener.onCallBack(errorCode, message);

				}
				return null;
			}
		};

		try {
			Class<?> SGIxnoRaListener = Class.forName(SGIxnoRaListenerClass);
			Object o = null;
			if (exitListener != null) {
				o = Proxy.newProxyInstance(SGIxnoRaListener.getClassLoader(), new Class[] { SGIxnoRaListener }, invocat);
			}

			Object isGameNeedShowDialog = RefInvoke.invokeMethod(SGSDKDelegateClass, "exit", mSGSDKDelegate,

			new Class[] { SGIxnoRaListener }, new Object[] { o });
			// A null result makes this unboxing throw, and the catch leaves canExit true. That is
			// the same outcome the two-argument overload reaches by checking for null.
			canExit = (Boolean) isGameNeedShowDialog;
		} catch (Exception e) {
			// 捕获到异常时默认返回true
			e.printStackTrace();
		}

		return canExit;
	}

	/**
	 * 游戏退出时，销毁sdk
	 */
	public static void sdkDestroy() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "sdkDestroy", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doSdkLogin() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "doSdkLogin", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doSdkSwitchAccount() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "doSdkSwitchAccount", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射调用渠道的pauseGame
	 */
	public static void pauseGame() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "pauseGame", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only reports whether the delegate declares a no-argument pauseGame. It skips channelIsValid,
	 * so the listener class is not checked here.
	 */
	public static boolean isPauseGame() {

		return CheckClassInvalid.checkMethod(SGSDKDelegateClass, "pauseGame", new Class<?>[] {});
	}

	/**
	 * 通过反射调用渠道的moreGame
	 */
	public static void moreGame() {
		if (!channelIsValid()) {
			SGLog.i("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}
		Object mSGSDKDelegate = getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, "moreGame", mSGSDKDelegate,

			new Class[] {}, new Object[] {});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same check as isPauseGame, but for a no-argument moreGame.
	 */
	public static boolean isMoreGame() {
		return CheckClassInvalid.checkMethod(SGSDKDelegateClass, "moreGame", new Class<?>[] {});
	}

	/**
	 * These forwarders go through the private invokeMethod below, which logs a warning on failure
	 * instead of printing a stack trace.
	 */
	public static void onStop() {
		invokeMethod("onStop", new Class<?>[] {}, new Object[] {});
	}

	public static void onStart() {
		invokeMethod("onStart", new Class<?>[] {}, new Object[] {});
	}

	public static void onRestart() {
		invokeMethod("onRestart", new Class<?>[] {}, new Object[] {});
	}

	public static void onNewIntent(Intent intent) {
		invokeMethod("onNewIntent", new Class<?>[] { Intent.class }, new Object[] { intent });
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The two ints are boxed into the argument array and matched by the int.class entries in
		// the signature.
		invokeMethod("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class }, new Object[] { requestCode, resultCode, intent });
	}

	/**
	 * Shared forwarding path: a guard on both classes, a null check on the delegate, then one
	 * reflective call. Failures never reach the caller, and any return value is discarded.
	 */
	private static void invokeMethod(String methodName, Class<?>[] paramTypes, Object[] paramValues) {
		if (!ProxyChannel.channelIsValid()) {
			SGLog.w("SGChannelProxy", SGSDKDelegateClass + ".class or" + SGIxnoRaListenerClass + ".class is not found");
			return;
		}

		Object mSGSDKDelegate = ProxyChannel.getSGSDKDelegateInstance();
		if (mSGSDKDelegate == null) {
			SGLog.e(TAG, "获取渠道sdk单例失败！");
			return;
		}
		try {
			RefInvoke.invokeMethod(SGSDKDelegateClass, methodName, mSGSDKDelegate, paramTypes, paramValues);

		} catch (Exception e) {
			// Only the exception's string form is logged, through the single-argument SGLog.w, so
			// no stack trace is kept.
			SGLog.w(e.toString());
			// 调用失败只记录警告，不向上抛出
		}
	}

	/**
	 * Targets the delegate's doSdkLogin(int), not the no-argument doSdkLogin above, and failures
	 * here become warnings instead of printed stack traces.
	 */
	public static void doSdkLogin(int pPlatform) {

		invokeMethod("doSdkLogin", new Class<?>[] { int.class }, new Object[] { pPlatform });

	}

	public static void doSdkLogOut() {

		invokeMethod("doSdkLogOut", new Class<?>[] {}, new Object[] {});
	}

	/**
	 * Map.class is the declared parameter type used for the lookup, whatever Map implementation is
	 * passed in.
	 */
	public static void setGameInfo(Map<String, String> pGameInfo) {

		invokeMethod("setGameInfo", new Class<?>[] { Map.class }, new Object[] { pGameInfo });
	}
}
