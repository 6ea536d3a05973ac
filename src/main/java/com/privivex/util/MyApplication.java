package com.privivex.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;
import com.ixderia.sgand.util.RefInvoke;
import com.privivex.payer.PlugWrapper;
import com.privivex.xml.PayTypeConfig;

public class MyApplication extends Application {
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    private static Context mContext;
    
    private Object unicomApp;
    
    private static final String TAG = MyApplication.class.getName();

    public static void setAppContext(Context c) {
        mContext = c;
    }
    
    public static Context getAppContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        PlugWrapper.init(base);
        
        super.attachBaseContext(base);
        
        PayTypeConfig cfg = PayTypeConfig.getInstance(base);
        
        if(cfg.woshopEnable() && "chinaunicom".equals(DeviceUtil.getOperator(this))){
            try {
                // 通过反射创建联通应用包装类并转发 attachBaseContext
                Class<?> wopayJar = Class.forName("com.unicom.shield.UnicomApplicationWrapper");
                unicomApp = wopayJar.getConstructor().newInstance();
                RefInvoke.invokeMethod("com.unicom.shield.UnicomApplicationWrapper", "attachBaseContext", unicomApp, new Class[]{Context.class}, new Object[]{base});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (getPackageName().equals(getCurProcessName(this))) {
            try{
                String operator = DeviceUtil.getOperator(this);
                if(operator.equals("chinaunicom") ||
                        operator.equals("chinatele")){
                    
                }else{
                    if (PayTypeConfig.getInstance(this).ydmmEnable()) {
                        Log.i("SGSMS", "start init mm on application.attachBaseContext");
                        Helper.install(this);
                    } else {
                        Log.e(TAG, "mm pay was unable!");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e(TAG, "attachBaseContext exception: " + e.getMessage());
            }
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SGSMS", "application.oncreate---------!");
        if (getPackageName().equals(getCurProcessName(this))) {
            try {
                PayTypeConfig cfg = PayTypeConfig.getInstance(this);
                if (cfg.jdEnable()) {
                    Log.i("SGSMS", "start load megjb.so!");
                    System.loadLibrary("megjb");
                } else {
                    Log.e("SGSMS", "jd pay was unable!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "loadLibrary Exception: " + e.getMessage());
            }

            if (PayTypeConfig.getInstance(this).woshopEnable() && unicomApp != null) {
                RefInvoke.invokeMethod("com.unicom.shield.UnicomApplicationWrapper", "onCreate", unicomApp, new Class[]{}, new Object[]{});
            }
            
            GeneralUtil.init(this);
        }
        
        setAppContext(getApplicationContext());
    }

    private String getCurProcessName(Context context) {
        try{
            int pid = android.os.Process.myPid();
        
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
        
                if (appProcess.pid == pid) {
        
                    return appProcess.processName;
        
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, "getCurProcessName exception: " + e.getMessage());
        }
        
        return null;
    }


}
