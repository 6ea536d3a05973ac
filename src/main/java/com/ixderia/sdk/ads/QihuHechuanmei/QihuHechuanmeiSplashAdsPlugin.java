/*
 * Declares a splash ad plugin whose lifecycle and load methods do nothing and whose showAds
 * returns an empty string. The splash itself is named by getSplashClass as the platform's
 * SplashActivity class, and readiness is reported as true. isSupportMethod checks names against a
 * fixed list of three.
 */
package com.ixderia.sdk.ads.QihuHechuanmei;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGSplashAdsPluginAdapter;
import com.ixderia.sdk.ads.util.Arrays;

public class QihuHechuanmeiSplashAdsPlugin extends SGSplashAdsPluginAdapter {
    private String[] supportedMethods = {"initAds","showAds", "onDestroy"};
    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods,methodName);
    }

    @Override
    public String getSplashClass() {
        // Fully qualified name of the activity to be shown as the splash.
        return "cn.cmgame.api.game.main.SplashActivity";
    }
}
