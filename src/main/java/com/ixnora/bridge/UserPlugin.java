/*
 * Adapts the host SDK's user plugin interface to the ChannelSdk singleton. The constructor
 * initialises ChannelSdk with the proxy's activity and SDK parameters. login, switchLogin, exit
 * and submitExtraData each pass their arguments on unchanged.
 */
package com.ixnora.bridge;

import android.app.Activity;

import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserPluginAdapter;
import com.soul.sdk.utils.Arrays;
import com.soul.sdk.utils.SGDebug;

import java.util.Map;

public class UserPlugin extends UserPluginAdapter {

    /**
     * isSupportMethod reports only these three names as supported, although submitExtraData is
     * also overridden.
     */
    private String[] supportedMethods = {"login", "switchLogin", "exit"};
    private Activity mActivity;

    public UserPlugin() {
        SGDebug.i(this, "BaiduUserPlugin()");
        mActivity = SGProxy.getInstance().getActivity();
        // ChannelSdk receives the activity the proxy holds at construction time. Calls forwarded
        // later supply their own activity argument instead.
        ChannelSdk.getInstance().init(mActivity, SGProxy.getInstance().getSDKParamsJSON(mActivity));
    }


    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login(Activity activity, Map<String, String> cpInfo) {
        ChannelSdk.getInstance().login(activity, cpInfo);
    }

    @Override
    public void switchLogin(Activity activity, Map<String, String> cpInfo) {
        ChannelSdk.getInstance().switchLogin(activity, cpInfo);
    }

    @Override
    public void exit(Activity activity, Map<String, String> cpInfo, IExitListener pExitListener) {
        ChannelSdk.getInstance().exit(activity, cpInfo, pExitListener);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        ChannelSdk.getInstance().submitExtraData(extraData);
    }

}
