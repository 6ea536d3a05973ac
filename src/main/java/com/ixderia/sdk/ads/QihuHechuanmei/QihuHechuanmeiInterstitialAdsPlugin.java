/*
 * Wraps the game platform's interval (interstitial) ad tool as an interstitial ad plugin. The
 * constructor reads an app id and an ad id from the ads proxy. initPluginInActivity builds a
 * Listener that relays ad events to the supplied SGAdsListener, then initializes the tool with the
 * proxy's activity. showAds reports two analytics events before asking the tool to show the ad,
 * and events reach the caller only through the Listener registered during activity init.
 */
package com.ixderia.sdk.ads.QihuHechuanmei;

import cn.cmgame.api.game.main.Listener;
import cn.cmgame.api.game.main.Tool;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.Map;

public class QihuHechuanmeiInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {
    /**
     * Names checked by isSupportMethod; any name absent here is reported as unsupported.
     */
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "hideAds","onDestroy","onBackPressed"};
    private String mQihuHechuanmeiAdsAppId = "";
    private String mQihuHechuanmeiIntersAdsId = "";
    private Listener mAdListener;

    public QihuHechuanmeiInterstitialAdsPlugin() {

        // A null result from either lookup is replaced below by "0" and logged, so neither field
        // is null after construction.
        mQihuHechuanmeiAdsAppId = SGAdsProxy.getInstance().getString("inters_28");
        mQihuHechuanmeiIntersAdsId = SGAdsProxy.getInstance().getString("inters_28_AdsID");

        if (mQihuHechuanmeiAdsAppId==null) {
            mQihuHechuanmeiAdsAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::QihuHechuanmeiInterstitialAdsPlugin() , mQihuOfficialAdsAppId is null");
        }
        if (mQihuHechuanmeiIntersAdsId == null) {
            mQihuHechuanmeiIntersAdsId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::QihuHechuanmeiInterstitialAdsPlugin() , mQihuOfficialIntersAdsId is null");
        }
    }
    @Override
    public void initPluginInApplication(final SGAdsListener listener) {
    }

    @Override
    public void initPluginInActivity(final SGAdsListener listener) {

        // Presentation is reported as prepared followed by exposure. No-ad and init results are
        // only logged, and a failure reaches the caller as onPreparedFailed with code 0.
        mAdListener = new Listener() {
            @Override
            public void onAdPresent(String s) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdPresent,"+s);
                listener.onPrepared();
                listener.onExposure();
            }

            @Override
            public void onAdNoAd(String s) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdNoAd,"+s);
            }

            @Override
            public void onAdInitSucessed(String s) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdInitSucessed,"+s);
            }

            @Override
            public void onAdInitFailed(String s) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdInitFailed,"+s);
            }

            @Override
            public void onAdFailed(String s) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdFailed,"+s);
                listener.onPreparedFailed(0);
            }

            @Override
            public void onAdClosed(String s) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdClosed,"+s);
                // Each close reports onClosed and then onIncentived, so the caller counts every
                // close as an incentive.
                listener.onClosed();
                listener.onIncentived();
            }

            @Override
            public void onAdClick(String s) {

                SGLog.i(AnalyseConstant.SGADSLOGTAG,"QihuHechuanmeiInterstitialAdsPlugin::onAdClick,"+s);
                listener.onClicked();

            }
        };
        // The tool is initialized with the proxy's activity before the interval ad is registered
        // with mAdListener.
        Tool.adInit(SGAdsProxy.getInstance().getActivity());
        Tool.adIntervalInit(SGAdsProxy.getInstance().getActivity(), mAdListener);
    }

    public void onDestroy() {
    }

    public void loadAds() {


    }

    /**
     * Sends a play-begin event and then a show event, the latter carrying the scene name from
     * getOneAnalyseData. Both are tagged with net type "28" and type "inters", and then the
     * interval ad is requested. The return value is null.
     */
    public String showAds() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(AnalyseConstant.ADS_NETTYPE, "28");
        properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, properties);
        
        Map<String, String> propertiesShow = new HashMap<String, String>();
        propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "28");
        propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, getOneAnalyseData(AnalyseConstant.SENCES_NAME), propertiesShow);

        Tool.adIntervalShow(SGAdsProxy.getInstance().getActivity(),0);

        return null;
    }

    @Override
    public void hideAds() {
        super.hideAds();

    }

    /**
     * Reports ready unconditionally; readiness reaches the caller through onPrepared only when the
     * ad is presented.
     */
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this plugin never claims a back press.
        return  false;
    }


    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
