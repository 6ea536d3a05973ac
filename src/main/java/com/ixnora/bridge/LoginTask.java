/*
 * Builds a login-verification request from the caller's token plus the channel, app key and IMEI
 * read from the device, signs it, and posts it to the URL SGConstants picks. The caller's listener
 * receives the JSON response directly.
 */
package com.ixnora.bridge;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

public class LoginTask {

    public static LoginTask newInstance() {
        return new LoginTask();
    }

    public void doRequest(Context pContext, String pToken, IJsonObjectHttpListener pJsonObjectHttpListener) {
        SGTreeMap pParams = new SGTreeMap();
        pParams.put("token", pToken);
        pParams.put("returntype", "mid");
        pParams.put("logintype", "");
        pParams.put("channel", DeviceUtil.getChannel(pContext));
        pParams.put("appkey", DeviceUtil.getAppKey(pContext));
        pParams.put("imei", DeviceUtil.getIMEI(pContext));

        // The sign covers only the six entries already in the map, so any parameter that must be
        // signed has to be put before this call.
        String aMD5Sign = MD5Utils.getMD5WithKey(pParams, SGConstants.LOGIN_SIGN_KEY);
        pParams.put("", aMD5Sign);
        pParams.put("", (new JSONObject()).toString());

        VolleyRequest.sendPostJsonObjectRequest(pContext, SGConstants.getLoginUrl(),
                pParams, pJsonObjectHttpListener);
    }

}
