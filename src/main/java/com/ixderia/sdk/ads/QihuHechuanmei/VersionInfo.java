/*
 * Exposes two public, mutable string fields preset to a date and a version label.
 */
package com.ixderia.sdk.ads.QihuHechuanmei;

public class VersionInfo {
	public String mUpdateTime = "2017-10-30";
	public String mSdkVersion = "v7.0.0.0";

}
