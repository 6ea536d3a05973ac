/*
 * Receives application lifecycle events through IApplicationListener and uses them only to start
 * the Matrix SDK: onProxyCreate logs and calls Matrix.initInApplication with the Application,
 * attach just logs, and the configuration change, low memory and terminate hooks are empty.
 */
package com.ixnora.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.soul.sdk.common.IApplicationListener;
import com.soul.sdk.utils.SGDebug;

public class ApplicationProxy implements IApplicationListener {

	@Override
	public void onProxyAttachBaseContext(Application pApplication, Context base) {
		SGDebug.print_i("*********onProxyAttachBaseContext*********");
	}

	@Override
    public void onProxyCreate(Application pApplication) {
		SGDebug.print_i("*********onProxyCreate*********");
        Matrix.initInApplication(pApplication);
    }

	@Override
	public void onProxyConfigurationChanged(Application pApplication, Configuration newConfig) {
	}

	@Override
	public void onProxyLowMemory(Application pApplication) {
	}

    @Override
	public void onProxyTerminate(Application pApplication) {
    }

}
