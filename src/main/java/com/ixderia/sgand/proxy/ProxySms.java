/*
 * Forwards game calls to the SoulPay class by class name and reflection, so this class compiles
 * and loads without a direct link to it. Each entry point first checks smsIsValid(); the exit
 * variants also finish the activity or report code 0 when that check fails. Callbacks come back
 * through a dynamic proxy that implements IPayCallback and turns its method names into SdkListener
 * or SdkCallBack codes. initSms registers the callback that SoulPay.init keeps for later use,
 * while the pay, payOnLine and exit proxies carry only their own callbacks.
 */
package com.ixderia.sgand.proxy;

import android.app.Activity;
import android.os.Bundle;

import com.ixderia.sgand.util.CheckClassInvalid;
import com.ixderia.sgand.util.RefInvoke;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Reflection bridge to SoulPay, so this class loads even when that payment library is not
 * packaged. Every entry point only logs and returns unless smsIsValid() is true.
 */
public class ProxySms {
	
	 private static String TAG = ProxySms.class.getSimpleName();
	 
	 /**
	  * Fully qualified names resolved at runtime; both must be found for smsIsValid to pass.
	  */
	 private static String SoulPayClass = "com.privivex.ipay.SoulPay";
	 private static String SoulPayCallBackClass = "com.privivex.ipay.IPayCallback";
	 
	 
	 /**
	  * Both classes are required because the callback paths build a proxy of IPayCallback and pass
	  * it into SoulPay methods, so having SoulPay alone is not enough.
	  */
	 public static boolean smsIsValid(){
		return CheckClassInvalid.check(SoulPayClass) && 
			   CheckClassInvalid.check(SoulPayCallBackClass);
	 }
	 
	
	public static void initSms(final Activity activity,final SdkListener smsListener){
		
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			return;
		}
		
		// Dispatch is by method name only, and any other IPayCallback method is ignored. sucBack,
		// failBack and cancelBack report codes 5, 6 and 7 with the product id from the first
		// argument, and notifyBundle passes its Bundle through unchanged.
		InvocationHandler invocat = new InvocationHandler() {

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				
				if("sucBack".equals(method.getName())){
					String pid = (String) args[0];
					smsListener.onCallBack(5, pid);
				}else if("failBack".equals(method.getName())){
					String pid = (String) args[0];
					smsListener.onCallBack(6, pid);
				}else if("cancelBack".equals(method.getName())){
					String pid = (String) args[0];
					smsListener.onCallBack(7, pid);
				}else if("notifyBundle".equals(method.getName())){
					Bundle bd = (Bundle) args[0];
					smsListener.onNotifyBundle(bd);
				}
				
				return null;
			}
		};
		
		
		try {
			 // Loaded with Class.forName rather than referenced directly, so this class has no
			 // compile-time dependency on the payment library.
			 Class<?> IPayCallback= Class.forName(SoulPayCallBackClass);

			 // The proxy is created in the callback interface's own class loader, so SoulPay.init,
			 // whose parameter is that interface type, accepts it.
			 Object callBack = Proxy.newProxyInstance(IPayCallback.getClassLoader(),
								new Class<?>[] {IPayCallback}, invocat);
			 
			 SGLog.i(TAG, "soulPay init...");
			 // Resolves SoulPay.init(Activity, IPayCallback). SoulPay stores this proxy and later
			 // uses it for cancelBack when a plain pay cannot start, for notifyBundle from its
			 // handler, and for code exchange.
			 RefInvoke.invokeStaticMethod(SoulPayClass, "init",
					 	new Class[]{Activity.class, IPayCallback},
					 	new Object[]{activity, callBack} );
			 
		 } catch (ClassNotFoundException e) {
			// A missing class is printed and init is skipped, so the listener is never registered
			// with SoulPay.
			e.printStackTrace();
		 } 
		
	}
	
	
	
	/**
	 * One-argument form with no callback of its own. If SoulPay's payer is missing or not
	 * initialized, the refusal arrives as cancelBack on the proxy registered by initSms.
	 */
	public static void pay(String pid){
		
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			return;
		}
		
		
		try {
			RefInvoke.invokeStaticMethod(SoulPayClass, "pay", 
					new Class[]{String.class}
					,new Object[]{pid});
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
    /**
     * The per-call proxy handles only failBack, reporting code 6 with the product id; calls to its
     * other methods are ignored.
     */
    public static void pay(String pid, final SdkListener listener){
    
    	if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			return;
		}
    	
	
		InvocationHandler invocat = new InvocationHandler() {
		
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				
				if("failBack".equals(method.getName())){
					String pid = (String) args[0];
					listener.onCallBack(6, pid);
				}
				return null;
			}
		};
	
		
		try {
			Class<?> IPayCallback= Class.forName(SoulPayCallBackClass);

			Object callBack = Proxy.newProxyInstance(IPayCallback.getClassLoader(),
							new Class<?>[] {IPayCallback}, invocat);
			
			// Resolves SoulPay.pay(String, IPayCallback), which sends this proxy's failBack when
			// the server flag, an earlier failure count or an unfinished init blocks the request.
			RefInvoke.invokeStaticMethod(SoulPayClass, "pay",
				 	new Class[]{String.class ,IPayCallback},
				 	new Object[]{ pid ,callBack} );
	
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
    
    
    /**
     * Passes the map unchanged to SoulPay.payOnLine(Map); isOnLinePay reports whether that method
     * can be found at all.
     */
    @SuppressWarnings("unchecked")
	public  static void payOnLine(Map<String, String> customParm){

    	if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or "+SoulPayCallBackClass+".class not found");
			return;
		}
    	
		try {
			RefInvoke.invokeStaticMethod(SoulPayClass, "payOnLine", 
					new Class[]{Map.class}
					,new Object[]{customParm});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    @SuppressWarnings("unchecked")
    public static void payOnLine(Map<String, String> customParm,final SdkListener listener){

    	if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or "+SoulPayCallBackClass+".class not found");
			return;
		}
    	
	
		InvocationHandler invocat = new InvocationHandler() {
		
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				
				if("failBack".equals(method.getName())){
					String pid = (String) args[0];
					listener.onCallBack(6, pid);
				}
				return null;
			}
		};
	
		
		try {
			Class<?> IPayCallback= Class.forName(SoulPayCallBackClass);

			Object callBack = Proxy.newProxyInstance(IPayCallback.getClassLoader(),
							new Class<?>[] {IPayCallback}, invocat);
			
			RefInvoke.invokeStaticMethod(SoulPayClass, "payOnLine",
				 	new Class[]{Map.class ,IPayCallback},
				 	new Object[]{ customParm ,callBack} );
	
		} catch (Exception e) {
			e.printStackTrace();
		} 

		
	}

	
    @SuppressWarnings("unchecked")
	public static boolean isOnLinePay(){
		// Checks only for the one-argument payOnLine(Map), not the overload that also takes a
		// callback.
		return CheckClassInvalid.checkMethod(SoulPayClass, "payOnLine", new Class[]{Map.class});
	}


	/**
	 * When SoulPay is absent the activity is finished here directly, so an exit request still
	 * closes the screen.
	 */
	public static void exit(Activity activity){
		
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			activity.finish();
			return;
		}
		
		
		try {
			
			RefInvoke.invokeStaticMethod(SoulPayClass, "exitGame", 
					new Class[]{Activity.class}
					,new Object[]{activity});
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	
	/**
	 * Without SoulPay the listener gets code 0 at once, the same code the proxy sends on sucBack;
	 * failBack maps to 1.
	 */
	public static void exit(final Activity activity ,final SdkCallBack listener){
		
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			listener.onCallBack(0, null);
			return;
		}
		
		
		InvocationHandler invocat = new InvocationHandler() {

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				
				if("sucBack".equals(method.getName())){
					listener.onCallBack(0, null);
				}
				if("failBack".equals(method.getName())){
					listener.onCallBack(1, null);
				}
				return null;
			}
		};
		
		try {
			 Class<?> IPayCallback= Class.forName(SoulPayCallBackClass);

			 Object callBack = Proxy.newProxyInstance(IPayCallback.getClassLoader(),
								new Class<?>[] {IPayCallback}, invocat);
			 
			 RefInvoke.invokeStaticMethod(SoulPayClass, "exitGame", 
					 	new Class[]{Activity.class, IPayCallback}
					 	,new Object[]{activity, callBack});
			 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	
	
	 public static void moreGame(Activity activity){
		 
		       if(!smsIsValid()){
					SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
					return;
		       }else{
		    	   
		    	   try {
		    		   	RefInvoke.invokeStaticMethod(SoulPayClass, "moreGame", 
						new Class[]{Activity.class}
						,new Object[]{activity});
					
		    	   } catch (Exception e) {
		    		   e.printStackTrace();
		    	   } 
		       }
	 }
	 
	 
	 /**
	  * Looks specifically for moreGame(Activity), the signature moreGame invokes.
	  */
	 public static boolean isMoreGame(){
		 return CheckClassInvalid.checkMethod(SoulPayClass, "moreGame", new Class[]{Activity.class});
	 }
	 
	
	/**
	 * Zero-argument lifecycle forward; SoulPay passes its stored activity to the payer itself.
	 */
	public static void onPause(){
	
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			return;
		}
		
		
		try {
			
			RefInvoke.invokeStaticMethod(SoulPayClass, "onPause", 
					new Class[]{ }
					,new Object[]{});
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
    }

	
	public static void onResume(){
		
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			return;
		}
		
		try {
			
			RefInvoke.invokeStaticMethod(SoulPayClass, "onResume", 
					new Class[]{ }
					,new Object[]{});
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}

	
	/**
	 * SoulPay's onDestroy also releases Control, even when no payer was ever created.
	 */
	public static void onDestroy(){
        
		if(!smsIsValid()){
			SGLog.i("SGSmsProxy",SoulPayClass+".class or"+SoulPayCallBackClass+".class not found");
			return;
		}
		
		try {
			
			RefInvoke.invokeStaticMethod(SoulPayClass, "onDestroy", 
					new Class[]{ }
					,new Object[]{});
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
		
    } 
	
}
