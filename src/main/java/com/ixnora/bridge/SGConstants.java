/*
 * Holds the login endpoints and signing key. getLoginUrl returns the alternate endpoint when the
 * proxy's isQP reports true and the default endpoint otherwise.
 */
package com.ixnora.bridge;

import com.soul.sdk.SGProxy;

public class SGConstants {

    private static final String URL_LOGIN = "https://uc.sdk.example/api.php?s=ThreeLogin/index";
    private static final String URL_LOGIN_QP = "";
    public static final String LOGIN_SIGN_KEY = "";

    public static String getLoginUrl(){
        String aUrl = URL_LOGIN;
        if (SGProxy.getInstance().isQP()){
            aUrl = URL_LOGIN_QP;
        }
        return aUrl;
    }
}
