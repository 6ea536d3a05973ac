/*
 * Reads display values from the SDK parameter JSON: the top-level urlNickname, and a name and
 * price for each product id under payData. Each getter returns a default when a value is absent.
 */
package com.ixnora.bridge;

import com.soul.sdk.utils.json.KJSONObject;

/**
 * 该类封装支付参数
 *  其中子项“payData”KJSONObject为支付参数KJSONObject，每个支付档有对应一个参数
 * */
public class VoPayParam {
    private KJSONObject mSdkParamsJSON;
    private KJSONObject mPayDataJSON;


    public VoPayParam(KJSONObject pSdkParamsJSON) {
        // With a null argument both fields stay null, so getUrlNickname and getPayProductName
        // return "" and getPayPrice returns "0".
        if (pSdkParamsJSON != null) {
            mSdkParamsJSON = pSdkParamsJSON;
            mPayDataJSON = pSdkParamsJSON.getJSONObject("payData");
        }
    }

    public String getUrlNickname() {
        String aStr = "";
        if (mSdkParamsJSON != null) {
            aStr = mSdkParamsJSON.optString("urlNickname");
        }
        return aStr;
    }

    public String getPayProductName(String pProductId) {
        String aName = "";
        if (mPayDataJSON != null) {
            KJSONObject aItemKJSONObject = mPayDataJSON.getJSONObject(pProductId);
            if (aItemKJSONObject != null) {
                aName = aItemKJSONObject.getString("name", "");
            }
        }
        return aName;
    }

    /**
     * The price stays a string as stored in JSON. If payData is absent or has no entry for the
     * product id, the result is "0".
     */
    public String getPayPrice(String pProductId) {
        String aPrice = "0";
        if (mPayDataJSON != null) {
            KJSONObject aItemKJSONObject = mPayDataJSON.getJSONObject(pProductId);
            if (aItemKJSONObject != null) {
                aPrice = aItemKJSONObject.getString("price", "0");
            }
        }
        return aPrice;
    }


}
