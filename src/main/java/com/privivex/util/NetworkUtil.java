package com.privivex.util;

import android.os.Bundle;
import android.os.Message;

import com.ixderia.sgsdkproject.sgtool.SGMyIP;
import com.privivex.ipay.PayUtil;
import com.privivex.ipay.SoulPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getName();
    
    /*
     * 格式切换-去除空格
     */
    public static String formatString(String string){
        if(string == null){
            return "";
        }
        return string.replaceAll(" ", "");
    }
    
    /*
     * 格式切换-Utf8
     */
    public static String convertUtf8(String obj){
        try {
            if(obj == null){
                return "";
            }
            return URLEncoder
                    .encode(NetworkUtil.formatString(obj), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(TAG, "convert to Utf8 exception: " + e.getMessage());
        }
        
        return "";
    }
    
    /*
     * 在线用户统计
     */
    public static void initCount(){
        StringBuffer urlSeq = new StringBuffer("http://stats.example/gametwo/servlet?");
        urlSeq.append("action=initCount");
        urlSeq.append("&imei=").append(convertUtf8(DeviceUtil.getIMEI()));
        urlSeq.append("&imsi=").append(convertUtf8(DeviceUtil.getIMSI()));
        urlSeq.append("&os_type=").append(convertUtf8(DeviceUtil.getDeviceOS()));
        urlSeq.append("&os_ver=").append(convertUtf8(DeviceUtil.getDeviceOSVersion()));
        urlSeq.append("&ph_model=").append(convertUtf8(DeviceUtil.getDeviceModel()));
        urlSeq.append("&ph_number=").append(convertUtf8(DeviceUtil.getPhoneNumber()));
        urlSeq.append("&gm_id=").append(convertUtf8(Constants.GAMEID));
        urlSeq.append("&gm_ver=").append(convertUtf8(Constants.GAMEVERSION));
        urlSeq.append("&pay_ver=").append(convertUtf8(Constants.SDKVERSION));
        urlSeq.append("&channel=").append(convertUtf8(DeviceUtil.getPopularize()));
        urlSeq.append("&operators=").append(convertUtf8(DeviceUtil.getOperator()));
        urlSeq.append("&ipaddr=").append(convertUtf8(Network.getIpAddress()));
        urlSeq.append("&province_id=").append(convertUtf8("0"));
        
        Network.sendByThread(urlSeq.toString());
    }
    
    /*
     * 支付统计
     */
    public static void payCount(String fee, String prop_info, String action,
            String result, String transaction_id, String applicationId) {
        StringBuffer urlSeq = new StringBuffer("http://203.0.113.22/payment/paynotify.php?");
        urlSeq.append("action=").append("insert&");
        LinkedHashMap<String, String> map = PayUtil.formatParams(fee,
                prop_info, action, result, transaction_id, applicationId);
        Iterator<String> itor = map.keySet().iterator();
        while (itor.hasNext()) {
            String tmp = itor.next();
            urlSeq.append(tmp).append("=").append(map.get(tmp))
                    .append("&");
        }
        urlSeq.append("sSign=").append(PayUtil.signString(map));
        Network.sendByThread(urlSeq.toString());
    }
    
    /*
     * 计费接口
     */
    public static void getOperatorFee(final String action){
        
        StringBuffer urlSeq = new StringBuffer("http://203.0.113.216/popsoft/control_api/index.php?");
        urlSeq.append("action=").append(action);
        urlSeq.append("&gid=").append(Constants.GAMEID);
        urlSeq.append("&version=").append(Constants.GAMEVERSION);
        urlSeq.append("&pid=").append(Control.getProvincesId());
        Log.i("getOperatorFee", urlSeq.toString());
        Network.send(urlSeq.toString(), new Network.NetCallback() {

            @Override
            public void setCallbackData(String data) {
               
                try {
                    System.out.println("server_config->" + data);
                    
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 2000) {
                        JSONObject obj = json.optJSONObject("data");
                        
                        ServerControl.DataType type = ServerControl.DataType.DefaultControl;
                        if (action.equals("jd_mm")) {
                            type = ServerControl.DataType.YdPayControl;
                        } else if (action.equals("ctcc")) {
                            type = ServerControl.DataType.DxPayControl;
                        }
                        
                        ServerControl.getInstance()
                                .setControlFromServer(obj, type).commit();
                        String currDate = json.optString("date_time");
                        if (currDate != null && currDate.length() > 10) {
                            ServerControl.getInstance().setCurrDate(
                                    currDate.substring(0, 10));
                        }
                       
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                    notifyInit();
                }
            }
        });
    }
    
    public static void getBeijingCtrl(){
        StringBuffer urlSeq = new StringBuffer("http://203.0.113.216/popsoft/control_api/index.php?");
        urlSeq.append("action=").append("bj");
        urlSeq.append("&gid=").append(Constants.GAMEID);
        urlSeq.append("&version=").append(Constants.GAMEVERSION);
        
        Network.send(urlSeq.toString(), new Network.NetCallback() {
            
            @Override
            public void setCallbackData(String data) {
               
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 2000) {
                        JSONObject obj = json.getJSONObject("data");
                        ServerControl
                                .getInstance()
                                .setControlFromServer(obj,
                                        ServerControl.DataType.BeiJinControl).commit();
                        
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        });
    }
    
    /*
     * 从网络获取省份，计费信息
     */
    public static void provincesWithNetwork(){
        SGMyIP.getMyIP(SoulPay.getActivity().getApplicationContext(), new SGMyIP.CallBack() {
            
            @Override
            public void response(String data) {
                
                boolean exceptionFlag = true;
                System.out.println("server_ip:" + data);
                String provinces = "";
                String region = "";
                if (data != null && !data.isEmpty()) {
                    
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        region = obj.optString("region");
                        Control.setRegion(region);
                    }
                }
                if (region == null || region.isEmpty()) {
                    region = Control.getRegion();
                }
                
                Log.i("SGSMS", "get control region:" + region);
                if (region == null || region.isEmpty()) {
                    notifyInit();
                    return;
                }
                
               try{
                    provinces = new String(region.getBytes("UTF-8"));
                    String pName = "";
                    for (int i = 0; i < Constants.PROVINCES_NAME.length; i++) {
                        pName = Constants.PROVINCES_NAME[i];
                        if (provinces.startsWith(pName)) {
                            Control.setProvincesId(Constants.PROVINCES_CODE[i]);
                            if (pName.equals("北京")
                                    || Control.isDebugBeijing()) {
                                NetworkUtil.getBeijingCtrl();
                            }
                            if (Control.isAcceptNetwork()) {
                                exceptionFlag = false;
                                getOperatorFee(DeviceUtil
                                        .getActionByOperator());
                            } else {
                                notifyInit();
                            }
                            break;
                        }
                    }
                    
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    if(exceptionFlag){
                        notifyInit();
                    }
                }
                
            }
            
        });
        
        
    }
    
    public static void notifyInit() {
        SoulPay.getHandler().sendEmptyMessage(1000);
        Bundle bd = new Bundle();
        try {
            bd.putString("control", ServerControl.getInstance().getControlJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payOperator = PayUtil.getPayerType(SoulPay.getActivity());
        bd.putString("payOperator", payOperator);
        notifyMsg(bd);
    }
    
    /*
     * 通知初始化结束
     */
    public static void notifyMsg(Bundle data){
        Message msg = new Message();
        msg.what = 1001;
        msg.setData(data);
        SoulPay.getHandler().sendMessage(msg);
    }
    
    public static void loadNetworkData(){
        provincesWithNetwork();
    }
}
