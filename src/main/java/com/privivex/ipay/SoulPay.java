/*
 * Static entry point for game payments. init stores the activity and callback, reads version,
 * channel and debug flags from the package, builds a main-thread Handler, and starts conversion,
 * control and analytics. The payment backend is created only when the handler gets message 1000:
 * it is chosen by PayUtil.getPayerType and wrapped in AgenPay. Until then, pay requests are
 * cancelled or failed back. Lifecycle, price and more-game calls forward to the backend when it
 * exists, and exit and code exchange go through helper classes.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.ixderia.analytics.SGAgent;
import com.privivex.cdkey.CDKeyUtil;
import com.privivex.payer.AgamePay;
import com.privivex.payer.AnimePay;
import com.privivex.payer.BasePay;
import com.privivex.payer.MMPay;
import com.privivex.payer.WoshopPay;
import com.privivex.util.AppHelpUtil;
import com.privivex.util.Constants;
import com.privivex.util.Control;
import com.privivex.util.Convert;
import com.privivex.util.Log;
import com.privivex.util.Network;
import com.privivex.util.NetworkUtil;
import com.privivex.util.ServerControl;
import com.privivex.xml.PayTypeConfig;

public class SoulPay
{
	/**
	 * Assigned only inside initPaySDK under a null check, so once set it is never replaced.
	 */
	static IPayable payers = null;
	private static Handler handler          = null;
	private static Activity activity        = null;
	private static IPayCallback ipcb        = null;
	

	/**
	 * 初始化
	 * @param activity
	 * @param pcb
	 */
	public static void init(Activity activity,IPayCallback pcb)
	{
		ipcb = pcb;
		SoulPay.activity   = activity   ;
		
		try
		{
			// Both package lookups and the debug flag share one try, so a NameNotFoundException
			// from the first lookup also skips the channel and debug settings.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
			if(packageInfo!=null)
			{
				Constants.GAMEVERSION=packageInfo.versionName;
			}
			
			
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA);
			// The channel is copied only when the manifest meta-data has this key; otherwise
			// Constants.CHANNEL keeps its earlier value.
			if(appInfo != null && appInfo.metaData.containsKey("UMENG_CHANNEL"))
			{
				Constants.CHANNEL= appInfo.metaData.get("UMENG_CHANNEL")+"";
			}
			
			Constants.ISDEBUG=(activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();		
		}
		
		// Bound to the main looper, so messages sent from any thread run backend setup, bundle
		// delivery and network loading on the UI thread; other code reaches it through getHandler.
		handler     = new Handler(activity.getMainLooper())
        {
			@Override
			public void handleMessage(Message msg) 
			{	
				super.handleMessage(msg);
				switch (msg.what) {
				case 1000:
					initPaySDK();
					break;
				case 1001:
				    ipcb.notifyBundle(msg.getData());
					break;
				case 1002:
					NetworkUtil.loadNetworkData();
					break;
				}
			}
        };
		
        // Must run before any pay, because AbstractPay.pay reads prices and goods names through
        // Convert.
        Convert.init();//初始化 产品与计费点的关系
        Control.init(activity);
		SGAgent.init( activity , Constants.GAMEID , true);//初始化 支付统计

		if(!Network.isNetworkAvailable()){
			NetworkUtil.notifyInit();
		}
	}
	
	//根据支付方式初始化对应的支付sdk
	public static void initPaySDK()
	{
		Log.i("SGSMS", "initPaySDK--------------");
		
		// The guard makes repeated 1000 messages harmless; the first backend that gets created
		// stays.
		if(payers==null)
		{
			// An unknown or missing type leaves payers null, so every later pay falls into the
			// cancel or fail branch.
			String payerType = PayUtil.getPayerType(activity);//获取支付sdk方式
			
			
			if ("adm".equals(payerType)) {	//移动
				payers = new AgenPay(new AnimePay());
				
			}else if ("chinatele".equals(payerType)) {//电信
				payers = new AgenPay(new AgamePay());
				
			}else if ("chinaunicom".equals(payerType)) {//联通
				payers = new AgenPay(new WoshopPay());
			} else if ("mm".equals(payerType)) {
				payers = new AgenPay(new MMPay());
			} else if ("nj".equals(payerType)) {
				payers = new AgenPay(new BasePay());
			}


			if(payers != null)
			{
				payers.init(activity,ipcb);//启动对应的支付sdk
			}
			else
			{
				Log.e("SGSMS", "payer is null");
			}
		}									
	}	
	
	public static void pay(String product)
	{
		// A missing or uninitialized payer produces cancelBack on the callback from init, not a
		// failure.
		if(payers != null && payers.isInitFinish())
		{
			Log.i("SGSMS", "start sms pay!");
			payers.pay(product);
		}
		else
		{
			Log.i("SGSMS", "payer is null or init not Finish; payer is null:"+(payers==null));
			ipcb.cancelBack(product);
		}
	}
	
	/**
	 * 计费接口
	 * @param product 产品id
	 * @param payback 失败回调
	 */
	public static void pay(String product,IPayCallback payback)
	{
		// Subscription codes skip the server checks and the caller's callback; if the payer is not
		// ready, nothing is called.
		if(PayUtil.isSubscribeCode(product))
		{
			if(payers != null && payers.isInitFinish())
			{
				Log.i("SGSMS", "start sms pay!");
				payers.pay(product);
			}
			return;
		}
		
		// Checks run in this order: the server channel flag first, then channelPayFinal when a
		// payer exists, then local payer state. A fail count above 0 sends every later request to failBack.
		if(ServerControl.getInstance().isnChannelPay())
		{
			payback.failBack(product);
		}
		else if(payers != null && ServerControl.getInstance().channelPayFinal(false))
		{
			Log.i("SGSMS", "start sms pay!");
			payers.pay(product);
		}
		else if(payers != null && payers.isInitFinish())
		{
			// Example: with the server flag off, channelPayFinal false, init finished and one
			// earlier -1 event recorded, the count is 1, so failBack is called.
			if(payers.getPayFailCount() > 0)
			{
				payback.failBack(product);
			}
			else
			{
				Log.i("SGSMS", "start sms pay!");
				payers.pay(product);
			}
		}
		else 
		{
			payback.failBack(product);
		}
	}
	
	public static float getPrice()
	{
		return payers != null ? payers.getPrice() : 0.0f;
	}
	
	public static String getDescribe()
	{
		return payers!=null ? payers.getDescribe() : "";
	}
	
	public static void onResume()
	{
        if(payers != null) 
        	payers.onResume(activity);
	}
		
	public static void onPause()
	{
        if(payers != null)
        	payers.onPause(activity);
	}
	
	public static void onDestroy()
	{
		// Control is released before the payer, even when no payer exists.
		Control.release();
        if(payers != null)
        	payers.onDestroy(activity);
	}

	public static void exitGame(Activity context)
	{	
		String payerType = PayUtil.getPayerType(context);
		// jdEnable together with payer type "nj" selects the base exit flow; any other combination
		// uses the general exit.
		if(PayTypeConfig.getInstance(context).jdEnable() && "nj".equals(payerType))
		{	
			AppHelpUtil.baseExitGame(context);
		}
		else
		{
			AppHelpUtil.exit(context);
		}
	}
	
	/**
	 * 退出游戏
	 * @param context
	 * @param callback
	 */
	public static void exitGame(Activity context ,IPayCallback callback)
	{	
		String payerType = PayUtil.getPayerType(context);
		if(PayTypeConfig.getInstance(context).jdEnable() && "nj".equals(payerType))
		{
			AppHelpUtil.baseExitGame(context, callback);
		}
		else
		{
			AppHelpUtil.exit(context, callback);
		}
	}
	
    public static Handler getHandler()
    {
	   return handler;	
    }
    
    public static Context getActivity()
    {
    	return activity;
    }
    
    public static void pauseGame(Context act)
    {
    	if(payers!=null)
    	{
    		payers.pauseGame(act);
    	}
    }
    
    public static void moreGame(Activity act)
    {
    	if(payers != null)
    	{
    		payers.moreGame(act);
    	}
    }
    
    public static boolean  isOpenMusic()
    {
       return payers!=null?payers.isOpenMusic():true;	
    }
    
    /**
	 * 兑换码
	 * @param cdkey
	 */
	public static void exchangeCode(String cdkey)
	{
		// Results go to the callback stored by init rather than a per-call one, so init must run
		// first.
		CDKeyUtil.toCDKey(cdkey, ipcb);
	}


}
