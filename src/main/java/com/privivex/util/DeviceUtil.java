package com.privivex.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.privivex.ipay.SoulPay;

public class DeviceUtil {
    
    private static Context context = null;
    private static TelephonyManager tm = null;
    private static final String TAG = DeviceUtil.class.getName();

    private static void init(){
        if(tm == null){
            context = SoulPay.getActivity();
            try{
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }catch(Exception e){
                Log.e("Exception:", e.getMessage());
            }
        }else{
            Log.e(TAG, "context is null!");
        }
    }
    
    public static String getDeviceSoftVersion() {
        if(tm == null){
            init();
        }
        String deviceSoftVersion = "";
        try {
            deviceSoftVersion = tm.getDeviceSoftwareVersion();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceSoftVersion;
    }
    
    public static String getOperator(){
        if(tm == null){
            init();
        }
        try{
            String imsi = tm.getSubscriberId();
            if(imsi == null){
                return "unknow";
            }
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007") || imsi.startsWith("46008")
                    || imsi.startsWith("46010")) {
                // 中国移动
                return "chinamobile";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")
                    || imsi.startsWith("46009")) {
                // 中国联通
                return "chinaunicom";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")
                    || imsi.startsWith("46011")) {
                //电信
                return "chinatele";
            }else{
                
                return "unknow";
            }
        }catch(Exception e){
            Log.e(TAG, "getOperator Exception: " + e.getMessage());
        }
        return "unknow";
    }
    
    /*
     * 获取运营商信息
     */
    public static String getOperator(Application app){
        try{
            context = app;
            tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            if(imsi == null){
                return "unknow";
            }
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007") || imsi.startsWith("46008")
                    || imsi.startsWith("46010") || imsi.startsWith("46020")) {
                // 中国移动
                return "chinamobile";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")
                    || imsi.startsWith("46009")) {
                // 中国联通
                return "chinaunicom";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")
                    || imsi.startsWith("46011")) {
                //电信
                return "chinatele";
            }else{
                
                return "unknow";
            }
        }catch(Exception e){
            Log.e(TAG, "getOperator Exception: " + e.getMessage());
        }
        return "unknow";
    }
    
    /*
     * 计费点运营商
     */
    public static String getActionByOperator() {
        String op = getOperator();
        if (op.equals("chinatele")) {
            return "ctcc";
        } else if (op.equals("chinaunicom")) {
            return "unicom";
        } else if (op.equals("chinamobile")) {
            String sim = getSIMNumber();
            Control.setProvincesId(Control.getProvincesNumber(sim));
            return "jd_mm";
        } else {
            return "no_card";
        }
    }
    
    public static String getSIMCardState(){
        if(tm == null){
            init();
        }
        String strStatus;
        int nStatus = 0;
        try{
            nStatus = tm.getSimState();
        }catch(Exception e){
            Log.e(TAG, e.getMessage());
        }
        switch(nStatus){
            case TelephonyManager.SIM_STATE_UNKNOWN :{
                strStatus="未知状态";
                break;
            }
            case TelephonyManager.SIM_STATE_ABSENT :{
                strStatus="无卡";
                break;
            }
            case TelephonyManager.SIM_STATE_PIN_REQUIRED :{
                strStatus="需要PIN解锁";
                break;
            }
            case TelephonyManager.SIM_STATE_PUK_REQUIRED :{
                strStatus="需要PUK解锁";
                break;
            }
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED :{
                strStatus="需要NetworkPIN解锁";
                break;
            }
            case TelephonyManager.SIM_STATE_READY :{
                strStatus="正常";
                break;
            }
            default:{
                strStatus="未知状态";
            }
        }
    
        return strStatus;
    }
    public static int getSIMStatus(){
        if(tm == null){
            init();
        }
        int nStatus = -1;
        try{
            nStatus = tm.getSimState();
        }catch(Exception e){
            e.printStackTrace();
        }
        return nStatus;
    }
    
    public static String getDeviceOS(){
        return "android";
    }
    
    
    public static String getPhoneNumber(){
        if(tm == null){
            init();
        }
        String number = "";
        try{
            number = tm.getLine1Number();
        }catch(Exception e){
            e.printStackTrace();
        }
        return number;
    }
    
    public static String getIMEI(){
        if(tm == null){
            init();
        }
        String imei = "";
        try{
            imei = tm.getDeviceId();
        }catch(Exception e){
            e.printStackTrace();
        }
        return imei;
    }
    
    public static String getIMSI(){
        if(tm == null){
            init();
        }
        String str = "";
        try{
            str = tm.getSubscriberId();
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }

    public static String getDeviceModel() {
        String str = "";
        try {
            str = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getDeviceOSVersion() {
        String str = "";
        try {
            str = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    
    public static String getPopularize(){
        if(tm == null){
            init();
        }
        String pcd = "";
        try{
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            pcd =appInfo.metaData.getString("UMENG_CHANNEL");
        }catch(Exception e){
            e.printStackTrace();
        }
        return pcd;
    }
    
    public static String getSIMNumber(){
        if(tm == null){
            init();
        }
        String sim = "";
        try{
            sim = tm.getSimSerialNumber();
        }catch(Exception e){
            e.printStackTrace();
        }
        return sim;
    }
    
    public static String getMacAddress(){
        if(tm == null){
            init();
        }
        String mac = "";
        try{
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            
        }catch(Exception e){
            e.printStackTrace();
        }
        return mac;
    }

}
