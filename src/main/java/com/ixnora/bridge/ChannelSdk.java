/*
 * Bridges the game's login, account switch, payment, role-data reporting and exit requests to the
 * Matrix SDK, and reports outcomes back through SGProxy and the callbacks the caller supplies.
 * init must run first: it stores the Activity, reads pay parameters, and builds the order-event
 * helper and URLs. It also registers this singleton for Activity lifecycle events and for Matrix
 * callbacks. Login and account switch open ContainerActivity intents whose results go to
 * loginLogic, which extracts an access token and exchanges it through LoginTask for user data.
 * Payment first records an order with the server, then opens the pay screen and reports each
 * result both to the caller and to the order-event URL, packing in the user id saved at login.
 */
package com.ixnora.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixnora.bridge.payment.QihooPayInfo;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.soul.sdk.SGProxy;
import com.soul.sdk.common.ActivityListenerAdapter;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.game.order.OrderEventMrg;
import com.soul.sdk.game.order.OrderEventUtils;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.plugin.user.UserProxy;
import com.soul.sdk.plugin.user.vo.VoBalance;
import com.soul.sdk.plugin.user.vo.VoFriend;
import com.soul.sdk.utils.HandlerUtils;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.ToastUtil;
import com.soul.sdk.utils.json.KJSONArray;
import com.soul.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.AppInfoUtil;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChannelSdk extends ActivityListenerAdapter {
    /**
     * Set only by init; every SDK call and intent uses this Activity, including login,
     * switchLogin, pay and exit, rather than the Activity passed to them.
     */
    private Activity mActivity;
    /**
     * Eagerly created singleton, so all fields below are shared by every caller of getInstance.
     */
    private static final ChannelSdk instance = new ChannelSdk();
    /**
     * Copied from SGProxy in init and sent as screen_orientation in every ContainerActivity intent
     * built here.
     */
    private boolean isLandScape = false;
    private OrderEventMrg mOrderEventMrg;
    private VoPayParam mVoPayParam;
    /**
     * Built in init from urlNickname; every sendPayEvent call posts to it.
     */
    private String payEventUrl = "";
    /**
     * Holds the mid from the last successful user-info response; it stays empty until then and is
     * packed into each order by pay.
     */
    private String mSdkUserId = "";
    /**
     * Game nickname from the pay params, or the app key when that is empty; it also builds the pay
     * notify URL.
     */
    private String urlNickname = "";
    /**
     * Token parsed from the latest login result, null when parsing failed; getUserInfo sends
     * whatever value it holds at request time.
     */
    protected String mAccessToken = null;
    private boolean isNeedLogin;
    /**
     * When true, the pay screen opens only after the server confirms the order; when false it
     * opens right away and the order result is not checked.
     */
    private boolean isServerNotifyDeliverGoods;
    
    public static ChannelSdk getInstance(){
        return instance;
    }
    
    /**
     * Must run before any other method, because they all rely on mActivity, mVoPayParam,
     * mOrderEventMrg and the URLs set here.
     */
    public void init (Activity pActivity,KJSONObject pSdkParamsJSON)
    {
        mActivity = pActivity;
        mVoPayParam = new VoPayParam(pSdkParamsJSON);
        // This registration is what makes the lifecycle overrides below fire and forward to
        // Matrix.
        SGProxy.getInstance().registerActivityListener(this);
        //设置有退出框【360定制】
        UserProxy.getInstance().setHasExitDialog(true);
        //是否横屏
        isLandScape = SGProxy.getInstance().isLandscape();
        isServerNotifyDeliverGoods = SGProxy.getInstance().isServerNotifyDeliverGoods();
        isNeedLogin = SGProxy.getInstance().isNeedLogin();
        
        //设置支付类型
        OrderEventUtils.setPayType("qihoo360");
        //请求服务器参数封装类
        mOrderEventMrg = new OrderEventMrg(mActivity);
        //游戏花名，为空时使用AppKey
        urlNickname = mVoPayParam.getUrlNickname();
        if (TextUtils.isEmpty(urlNickname)) {
            urlNickname = DeviceUtil.getAppKey(mActivity);
        }
        //组装后的url
        payEventUrl = OrderEventUtils.getOrderUrl(urlNickname);
        
        // Hands mSDKCallback to Matrix, which is how function code 258 later reaches its execute
        // method.
        Matrix.setActivity(mActivity, mSDKCallback, false);
    }
    
    /**
     * Builds the login intent on the UI thread and runs it with Matrix.execute; the result arrives
     * in getLoginCallback with this call's customParams.
     */
    public void login(Activity pActivity,Map<String, String> customParams)
    {
        SGDebug.d(this,"login");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                //【游戏/应用】登录流程
                Intent intent = getLoginIntent(isLandScape);
                Matrix.execute(mActivity, intent, getLoginCallback(customParams));
            }
        });
    }
    
    /**
     * Called by the game or by mSDKCallback. Unlike login it uses Matrix.invokeActivity, and its
     * result first triggers a logout notice.
     */
    public void switchLogin(Activity pActivity,Map<String, String> customParams)
    {
        //在代码中进行切换登录调用
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                //【游戏/应用】切换账号流程
                Intent intent = getSwitchAccountIntent(isLandScape);
                Matrix.invokeActivity(mActivity, intent, getSwitchAccountCallback(customParams));
            }
        });
    }
    
    /**
     * Differs from the switch-account intent only in its function code and the extra
     * autologin_noui flag.
     */
    private Intent getLoginIntent(boolean isLandScape) {
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);// 横竖屏显示的设置
        intent.putExtra("function_code", 257);
        intent.putExtra("show_autologin_switch", true);//是否显示自动登录
        intent.putExtra("autologin_noui", false);
        return intent;
    }
    
    private Intent getSwitchAccountIntent(boolean isLandScape) {
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtra("show_autologin_switch", true);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 258);
        return intent;
    }
    
    /**
     * Each login gets its own callback capturing that call's customParams, so the result is
     * reported with the parameters of the request that caused it.
     */
    private IDispatcherCallback getLoginCallback(final Map<String, String> customParams) {
        return new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                SGDebug.print_d("登录 回调");
                loginLogic(customParams, data);
            }
        };
    }
    
    private IDispatcherCallback getSwitchAccountCallback(final Map<String, String> customParams) {
        return new IDispatcherCallback() {
            @Override
            public void onFinished(final String data) {
                SGDebug.print_d("切换帐号回调");
                //先通知登出，延迟后再处理登录结果
                SGProxy.getInstance().notifyLogout(true);
                // The logout notice goes out at once and loginLogic runs 500 ms later, so
                // listeners see the logout before the new login result.
                HandlerUtils.postDelayed(new Runnable() {
					@Override
					public void run() {
                        loginLogic(customParams, data);
					}
				}, 500);
               
            }
        };
    }

    /**
     * Shared by login and switch results. A cancel reports 204, a missing token reports 202 with a
     * message, and otherwise getUserInfo decides the outcome.
     */
    private void loginLogic(Map<String, String> customParams, final String data)
    {
        //1，取消登录时，直接提示用户取消登录
        if (isCancelLogin(data)) {
            SGProxy.getInstance().notifyLoginFail(204, customParams);
        }else {
                SGDebug.d("mLoginCallback, data is " + data);
                //利用access token去请求服务器获取用户信息
                mAccessToken = parseAccessTokenFromLoginResult(data);
                if (!TextUtils.isEmpty(mAccessToken)) {
                    SGDebug.i("获取token成功，需要去应用的服务器获取用access_token获取一下带qid的用户信息");
                    getUserInfo(customParams);
                }else {
                    SGProxy.getInstance().notifyLoginFail(202, "获取access_token失败", customParams);
                    SGDebug.print_w("get access_token failed! 登录失败"+data);
                }
        }
        
    }

    /**
     * Sends mAccessToken through LoginTask. Only a non-null response with code 2000 leads to
     * notifyLoginSuccess; every other path reports 202.
     */
    private void getUserInfo(final Map<String, String> customParams)
    {
                LoginTask.newInstance().doRequest(mActivity, mAccessToken, new IJsonObjectHttpListener() {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        SGDebug.i("LoginTask-->" + response);
                        if (response != null) {
                            try
                            {
                                if (response.optInt("code") == 2000) { //正常返回
                                    // If data is absent, dataJsonObject is null and the next line
                                    // throws, which the catch turns into a 202 failure.
                                    JSONObject dataJsonObject = response.optJSONObject("data");
                                    String mid = dataJsonObject.optString("mid");
                                    // Saved before success is reported, so a pay call that follows
                                    // already packs this id.
                                    mSdkUserId = mid;
                                    String token = dataJsonObject.optString("token");
                                    String cname = dataJsonObject.optString("cname");
                                    String pwd = dataJsonObject.optString("pwd");
                                    String cid = dataJsonObject.optString("cid");
                                    // cname serves as both user name and nick name below.
                                    String userName = dataJsonObject.optString("cname");
                                    String avatarUrl = dataJsonObject.optString("chead");
                                    // 登录成功后调用
                                    UserInfos pUserInfos = new UserInfos();
                                    pUserInfos.setUserId(mid);
                                    pUserInfos.setToken(token);
                                    pUserInfos.setUserName(userName);
                                    pUserInfos.setNickName(userName);
                                    pUserInfos.setAvatarUrl(avatarUrl);

                                    // 返回登录成功
                                    SGProxy.getInstance().notifyLoginSuccess(pUserInfos, customParams);
                                } else {
                                    // 返回登录失败
                                    SGProxy.getInstance().notifyLoginFail(202, customParams);
                                }
                            } catch (Exception e)
                            {
                                SGProxy.getInstance().notifyLoginFail(202, customParams);
                                e.printStackTrace();
                            }
                        } else {
                            SGProxy.getInstance().notifyLoginFail(202, customParams);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        SGDebug.print_w("LoginTask error-->" + error);
                        SGProxy.getInstance().notifyLoginFail(202, customParams);
                        // The game is told of the failure in every case, but analytics gets the
                        // server exception only when there is an error object and the device is
                        // online.
                        if (error != null && DeviceUtil.isNetWorkConnected(mActivity)) {
                            SGAgent.reportServerException(SGConstants.getLoginUrl(), error.getMessage());
                       }
                    }
                });
    }
    
    /**
     * errno defaults to -1, so a result without errno counts as a cancel just like errno -1, and
     * the raw data is toasted. Text that is not JSON returns false and falls through to token
     * parsing.
     */
    private boolean isCancelLogin(String data){
        try {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("errno", -1);
            if(-1 == errno){//用户取消登录
                ToastUtil.showShort(data);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    
    /**
     * Expects an object whose data member holds access_token; a missing level or non-JSON input
     * returns null, which loginLogic reports as failure 202.
     */
    private String parseAccessTokenFromLoginResult(String loginRes) {
        String accessToken = null;
        try {
            JSONObject loginResJson = new JSONObject(loginRes);
            JSONObject dataJson = loginResJson.getJSONObject("data");
            accessToken = dataJson.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * Fills a missing price and name from the pay params and attaches the notify URL. It then
     * records the order with status "0" and starts the pay screen, either from the order callback
     * or directly, depending on isServerNotifyDeliverGoods.
     */
    public void pay(Activity pActivity,
            final PayParams pPayParams, final IPayCallBack pPayCallBack)
    {
        SGDebug.d(this, "pay");
        // Both are required; if either is null, a toast is shown and nothing is sent.
        if(pPayParams == null || pPayCallBack == null){
            ToastUtil.showShort(mActivity,"PayParams & IPayCallBack 均不能为 null");
            return;
        }

        //从服务器获取价格信息
        String pId = pPayParams.getProductId();
        
        //如果金额为空，去读取
        String aPrice = pPayParams.getPrice();
        // Price counts as missing only when empty or exactly "0"; for example price "0" for
        // product p1 is replaced by getPayPrice("p1"), while "0.00" is kept.
        if (TextUtils.isEmpty(aPrice) || "0".equals(aPrice)) {
            String price = mVoPayParam.getPayPrice(pId);
            pPayParams.setPrice(price);
        }
        
        //防止cp没有设置商品名称，服务器读取商品名称
        if(TextUtils.isEmpty(pPayParams.getProductName())){
            String productName = mVoPayParam.getPayProductName(pId);
            pPayParams.setProductName(productName);
        }
        
        //渠道通知回调地址
        pPayParams.setPayNotifyUrl(OrderEventUtils.getPayCallbackUrl(urlNickname));
        SGDebug.d("NotifyUrl = " + pPayParams.getPayNotifyUrl());
        
        //支付参数封装
        mOrderEventMrg.packPayParams(pPayParams, this.mSdkUserId);
        
        //请求服务器参数封装
        final Map<String,String> mPayEventParmsMap = mOrderEventMrg.packPayEventData(pPayParams);
        
        //向服务器发送订单生成操作
        mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "0", new IOrderCallback(){
            
            @Override
            public void onCallback(boolean isSucc)
            {
                // In this mode the server result gates payment: success opens the pay screen, and
                // failure reports 302 without opening it. In the other mode this callback does
                // nothing.
                if(isServerNotifyDeliverGoods){
                    if (isSucc) {
                        SGDebug.d("isOnlineGame order succ , start pay");
                        
                        //开始调用支付SDK
                        doSdkPay(isLandScape, pPayParams, pPayCallBack, mPayEventParmsMap);
                    }else {
                        //订单创建失败直接返回fail
                        pPayCallBack.onFail(302, "支付下单失败", pPayParams);
                    }
                }
            }
        });
        // In this mode the order callback is ignored and payment starts here whatever the order
        // result.
        if(!isServerNotifyDeliverGoods){
            //服务器端不会通知发货，直接调用支付SDK
            doSdkPay(isLandScape, pPayParams, pPayCallBack, mPayEventParmsMap);
        }
        
    }
    
    /**
     * Builds the pay info and intent on the UI thread with function code 1025; the result goes to
     * getPayCallback, which reuses the same order map for its follow-up events.
     */
    protected void doSdkPay(final boolean isLandScape,final PayParams pPayParams, final IPayCallBack pPayCallBack,
            final Map<String,String> mPayEventParmsMap)
    {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                QihooPayInfo payInfo = getQihooPay(pPayParams);
                //充值界面界面传递参数
                Intent intent = getPayIntent(isLandScape, payInfo, 1025);
                intent.putExtra("ui_background_pictrue", "");//是否传入背景图？
                Matrix.invokeActivity(mActivity, intent, getPayCallback(pPayParams, pPayCallBack, mPayEventParmsMap));
            }
        });
    }

    /**
     * Maps error_code to a caller result and an order-event status. 0 and -2 give onSuccess 301
     * with status "1"; -1 gives onFail 303 with "3"; 1, any other code or unparseable JSON give
     * onFail 302 with "2". Empty or null data calls neither the callback nor sendPayEvent.
     */
    private IDispatcherCallback getPayCallback(final PayParams pPayParams, final IPayCallBack pPayCallBack, final Map<String,String> pPayEventParmsMap) {
        return new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                SGDebug.d("mPayCallback, data is " + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int errorCode = json.optInt("error_code"); // 支付返回码
                        if (errorCode == 0) {   // 支付成功
                            //成功后的操作
                            pPayCallBack.onSuccess(301, "支付成功", pPayParams);
                            //向服务器发送支付行为
                            mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParmsMap, "1", null);
                        } else if (errorCode == -2) {    //支付处理中
                            ToastUtil.showShort(mActivity, "支付进行中");
                            // A pending payment is reported to the caller as success, with a
                            // toast, and logged with the same status as a completed one.
                            pPayCallBack.onSuccess(301, "支付处理中...", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParmsMap, "1", null);
                        }else if (errorCode == -1) {    //支付取消
                            pPayCallBack.onFail(303, "支付取消", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParmsMap, "3", null);
                        }else if (errorCode == 1) {      //支付失败
                            pPayCallBack.onFail(302, "支付失败", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParmsMap, "2", null);
                        }else {              //其他情况
                            pPayCallBack.onFail(302, "支付失败", pPayParams);
                            mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParmsMap, "2", null);
                        }

                    } catch (Exception e) {
                        //失败后的操作
                        pPayCallBack.onFail(302, "支付失败", pPayParams);
                        mOrderEventMrg.sendPayEvent(payEventUrl, pPayEventParmsMap, "2", null);
                        e.printStackTrace();
                    }

                }

            }
        };
    }
    
    /**
     * The SDK order id goes into both AppExt1 and AppOrderId, while the game's own order id goes
     * into AppExt2; the values are the ones pay and packPayParams left in pPayParams.
     */
    private QihooPayInfo getQihooPay(PayParams pPayParams){
        //支付请求参数封装到这里
        QihooPayInfo qihooPay = new QihooPayInfo();
        qihooPay.setMoneyAmount(pPayParams.getPrice());//充值金额
        qihooPay.setExchangeRate("1");//元宝与充值金额的比率
        qihooPay.setProductName(pPayParams.getProductName());//元宝名称【写充值包名称】
        qihooPay.setProductId(pPayParams.getProductId());
        qihooPay.setNotifyUri(pPayParams.getPayNotifyUrl());
        qihooPay.setAppName(AppInfoUtil.getAppName(mActivity));
        qihooPay.setAppUserName(pPayParams.getUserName());
        qihooPay.setAppUserId(pPayParams.getUserId());
        qihooPay.setAppExt1(pPayParams.getSdkOrderId());
        qihooPay.setAppExt2(pPayParams.getAppOrderId());
        qihooPay.setAppOrderId(pPayParams.getSdkOrderId());
        return qihooPay;
    }
    
    /**
     * Copies the pay info fields into a Bundle alongside screen_orientation and the caller's
     * functionCode, then targets ContainerActivity like the other intents.
     */
    protected Intent getPayIntent(boolean isLandScape,QihooPayInfo pay, int functionCode) {
        Bundle bundle = new Bundle();
        // #设定登录横竖屏样式，"true"为横屏(游戏),"false"为竖屏(应用)
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("amount", pay.getMoneyAmount());
        bundle.putString("product_name", pay.getProductName());
        bundle.putString("product_id", pay.getProductId());
        bundle.putString("notify_uri", pay.getNotifyUri());
        bundle.putString("app_name", pay.getAppName());
        bundle.putString("app_user_name", pay.getAppUserName());
        bundle.putString("app_user_id", pay.getAppUserId());
        bundle.putString("app_ext_1", pay.getAppExt1());
        bundle.putString("app_ext_2", pay.getAppExt2());
        bundle.putString("app_order_id", pay.getAppOrderId());
        bundle.putInt("function_code", functionCode);

        Intent it = new Intent(mActivity, ContainerActivity.class);
        it.putExtras(bundle);
        return it;
    }

    /**
     * Flattens role data into a string map and sends it with Matrix.statEventInfo; a null
     * pExtraData sends nothing.
     */
    public void submitExtraData(UserExtraData pExtraData)
    {
    	SGDebug.print_v(this, "submitExtraData");
    	if(pExtraData != null){
    		//封装余额数据
    		List<VoBalance> voBalanceList = pExtraData.getBalance();
    		KJSONArray balancelist = null;
    		// A null balance list leaves the balance key out of the map, and null entries inside
    		// it are skipped.
    		if(voBalanceList != null){
    			balancelist = KJSONArray.createJsonArray();
    			KJSONObject balance;
    			for (VoBalance voBalance : voBalanceList) {
    				if(voBalance != null){
    					balance = KJSONObject.createJsonObject();
        				balance.put("balanceid", voBalance.balanceId);
        				balance.put("balancename", voBalance.balanceName);
        				balance.put("balancenum", voBalance.balanceNum);
        				balancelist.put(balance);
    				}
				}
    		}
    		//封装好友数据
    		List<VoFriend> voFriendList = pExtraData.getFriendlist();
    		KJSONArray friendlist = null;
    		// The same rule applies to friends: a null list leaves friendlist out, and null
    		// entries are skipped.
    		if(voFriendList != null){
    			friendlist = KJSONArray.createJsonArray();
    			KJSONObject friend;
    			for (VoFriend voFriend : voFriendList) {
    				if(voFriend != null){
    					friend = KJSONObject.createJsonObject();
        				friend.put("roleid", voFriend.roleId);
        				friend.put("intimacy", voFriend.intimacy);
        				friend.put("nexusid", voFriend.nexusId);
        				friend.put("nexusname", voFriend.nexusName);
        				friendlist.put(friend);
    				}
				}
    		}
    		
    		HashMap<String, String> eventParams = new HashMap<String, String>();
    		String type;
    		// enterGame and exitGame are renamed to enterServer and exitServer; levelUp,
    		// createRole and any other type, null included, pass through unchanged.
    		if("enterGame".equals(pExtraData.getType())){
    			type = "enterServer";
    		}else if("levelUp".equals(pExtraData.getType())){
    			type = "levelUp";
    		}else if("createRole".equals(pExtraData.getType())){
    			type = "createRole";
    		}else if("exitGame".equals(pExtraData.getType())){
    			type = "exitServer";
    		} else {
    			type = pExtraData.getType();
    		}
    		eventParams.put("type", type);
    		eventParams.put("zoneid",String.valueOf(pExtraData.getZoneId()));
    		eventParams.put("zonename", pExtraData.getZoneName());
    		eventParams.put("roleid", pExtraData.getRoleId());
    		eventParams.put("rolename", pExtraData.getRoleName());
    		eventParams.put("professionid", String.valueOf(pExtraData.getProfessionId()));
    		eventParams.put("profession", pExtraData.getProfession());
    		// Gender defaults to 无 and becomes 男 only for boy and 女 only for girl; any other
    		// value, null included, keeps the default.
    		String gender = "无";
    		if("boy".equals(pExtraData.getGender())){
    			gender = "男";
    		}else if("girl".equals(pExtraData.getGender())){
    			gender = "女";
    		}
    		eventParams.put("gender",gender);
    		eventParams.put("rolelevel", String.valueOf(pExtraData.getRoleLevel()));
    		eventParams.put("power", String.valueOf(pExtraData.getPower()));
    		eventParams.put("vip", String.valueOf(pExtraData.getVipLevel()));
    		if(balancelist !=null){
    			eventParams.put("balance", balancelist.toString());
    		}
    		eventParams.put("partyid", String.valueOf(pExtraData.getPartyId()));
    		eventParams.put("partyname", pExtraData.getPartyName());
    		eventParams.put("partyroleid", String.valueOf(pExtraData.getPartyroleId()));
    		eventParams.put("partyrolename", pExtraData.getPartyroleName());
    		if(friendlist !=null){
    			eventParams.put("friendlist", friendlist.toString());
    		}
    		
    		for (Map.Entry<String,String> entry:eventParams.entrySet()) {
                SGDebug.print_d(entry.getKey()+" = "+entry.getValue());
            }
            // Sent with the application context of the Activity saved in init.
            Matrix.statEventInfo(mActivity.getApplicationContext(), eventParams);
    	}
    }
    
	/**
	 * Each lifecycle override runs the adapter's own handling first, then forwards to the matching
	 * Matrix call with the Activity saved in init.
	 */
	@Override
    public void onResume() {
        super.onResume();
        SGDebug.print_d(this, "onResume");
        Matrix.onResume(mActivity);
    }

	@Override
    public void onStart() {
        super.onStart();
        Matrix.onStart(mActivity);
    }
    
	@Override
	public void onRestart() {
		super.onRestart();
	    Matrix.onRestart(mActivity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Matrix.onActivityResult(mActivity, requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {
		super.onPause();
        SGDebug.print_d(this, "onPause");
        Matrix.onPause(mActivity);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Matrix.onStop(mActivity);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    Matrix.onNewIntent(mActivity, intent);
	}
	
	@Override
    public void onDestroy() {
	    super.onDestroy();
	    SGDebug.print_d(this, "onDestroy");
	    // Network requests for mActivity are stopped before Matrix is torn down.
	    VolleyRequest.stopRequest(mActivity);
	    Matrix.destroy(mActivity);
	}
	
	/**
	 * Created together with the singleton and handed to Matrix in init. Code 258, the same code
	 * getSwitchAccountIntent sends, starts switchLogin with a fresh empty customParams map; all
	 * other codes are ignored.
	 */
	private CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {

        //360应用（游戏）回调登录管理【快速切换帐号】
		@Override
        public void execute(Context context, int pFunctionCode, String pFunctionParams) {
            switch (pFunctionCode) {
                case 258:
                    switchLogin(mActivity,new HashMap<String, String>());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the exit dialog with function code 2050 and reports only a choice to exit; continuing
     * the game calls nothing.
     */
    public void exit(Activity pActivity,final Map<String, String> customParams,final IExitListener pExitListener)
    {
        SGDebug.d(this, "exit");
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);
        bundle.putString("ui_background_pictrue", "");//是否传入背景图？
        Intent it = new Intent(mActivity, ContainerActivity.class);
        it.putExtras(bundle);
        Matrix.invokeActivity(mActivity, it, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
              try {
                  JSONObject json = new JSONObject(data);
                  // which defaults to -1, so only an explicit 0 continues the game; a missing
                  // value or any other number exits.
                  int which = json.optInt("which", -1);
                  String label = json.optString("label");
                  switch (which) {
                      case 0:
                          //继续游戏
                          break;
                      default: // 退出游戏
                          if (pExitListener != null) {
                              Map<String, String> mExitMap;
                              // A non-null customParams map is itself given the isExit entry, so
                              // the caller's map is changed; otherwise a new map is used.
                              if(customParams != null){
                                  mExitMap = customParams;
                              }else {
                                  mExitMap = new HashMap<String, String>();
                              }
                              mExitMap.put("isExit", "true");
                              pExitListener.onExit(mExitMap);
                          }
                          break;
                  }
              } catch (Exception e) {
                  // Unparseable data is only logged, so neither exit nor continue is reported.
                  e.printStackTrace();
              }
            }
        });
    
    }
}
