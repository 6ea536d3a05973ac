/*
 * Connects the Unity game to the SGIxnoRa payment SDK and a few device features. onCreate
 * initializes the SDK with a listener. The listener turns the SDK's control bundle into a series
 * of Unity messages that toggle game features, and turns payment results into success or failure
 * messages. The public methods forward pay, more-game, pause, exit and redeem requests to the SDKs
 * on the UI thread. GetDeviceId and CallPhone run on whichever thread calls them.
 */
package com.ixderia.garfield;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixderia.sgand.SGIxnoRa;
import com.ixderia.sgand.constant.PayInfoKey;
import com.ixderia.sgand.proxy.SdkListener;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.privivex.ipay.SoulPay;
import com.privivex.util.Convert;
import com.privivex.util.DeviceUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the Unity game and the SGIxnoRa payment SDK; Unity-side replies always go to the
 * "SDKHandler" object.
 */
public class MainActivity extends UnityPlayerActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Set in onCreate and never cleared here; OpenNet uses it as the dialog context, so it points
	 * at the most recently created instance.
	 */
	public static Activity ccActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ccActivity = this;
		InitPay();
	}

	private void InitPay() {
		Log.d(TAG, "InitPay");
		SGIxnoRa.initSdk(this, false, new SdkListener() {
			
			@Override
			public void onLoginResult(Map<String, String> result) {
				
			}
			
			@Override
			public void onNotifyBundle(Bundle data) {
				// Bundles without a "control" key are ignored, so no control messages reach Unity.
				if(data.containsKey("control"))
				{	
					try {
						// A missing key or non-boolean value throws JSONException and stops the
						// sequence partway, and messages already sent stay sent. For example, if
						// nPword is absent, ButtonCtrl and ClewCtrl have gone out, but PowerCtrl,
						// everything after it and the operator check have not.
						JSONObject json = new JSONObject(data.getString("control"));
						Log.d(TAG, "1");
						String bt = json.getString("nButton");
						Log.d(TAG, "2");
						UnityPlayer.UnitySendMessage("SDKHandler", "ButtonCtrl", bt);
						Log.d(TAG, "3");
						// Booleans travel as "1" or "0" because UnitySendMessage carries only
						// strings.
						UnityPlayer.UnitySendMessage("SDKHandler", "ClewCtrl", json.getBoolean("nWord") ? "1" : "0");
						Log.d(TAG, "4");
						UnityPlayer.UnitySendMessage("SDKHandler", "PowerCtrl", json.getBoolean("nPword") ? "1" : "0");
						Log.d(TAG, "5");
						UnityPlayer.UnitySendMessage("SDKHandler", "StartCtrl", json.getBoolean("nStartPop") ? "1" : "0");
						Log.d(TAG, "6");
						UnityPlayer.UnitySendMessage("SDKHandler", "FailCtrl", json.getBoolean("nGamePop") ? "1" : "0");
						Log.d(TAG, "7");
						UnityPlayer.UnitySendMessage("SDKHandler", "PropsCtrl", json.getBoolean("nDiaPop") ? "1" : "0");
						Log.d(TAG, "8");
						UnityPlayer.UnitySendMessage("SDKHandler", "RoleGiftCtrlBool", json.getBoolean("nRoleGiftPop") ? "1" : "0");
						Log.d(TAG, "9");
						String operator =  DeviceUtil.getOperator(getApplication());
						Log.d(TAG, "10");
						// IsWoshpCtrl is sent only for this operator value and only as "1";
						// nothing is sent for other operators or a null result.
						if(operator != null && operator.equals("chinaunicom"))
						{
							UnityPlayer.UnitySendMessage("SDKHandler", "IsWoshpCtrl", "1");
						}
						
						Log.d(TAG, "11");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onCallBack(int flag, String msg) {
				// 5: pay success, 6: pay failure, 7: pay cancelled
				switch (flag) {
				case 5:
					UnityPlayer.UnitySendMessage("SDKHandler", "BuySucCallBack", msg);
					break;
				case 6:
					UnityPlayer.UnitySendMessage("SDKHandler", "BuyFailCallBack", msg);
					break;
				// A cancelled payment reports through the same failure message as a failed one, so
				// Unity receives no distinction between them. Other flags are dropped silently.
				case 7:
					UnityPlayer.UnitySendMessage("SDKHandler", "BuyFailCallBack", msg);
					break;
				}
				
			}
		});
	}

	/**
	 * The product string is the only input; Convert supplies both its display name and its price.
	 */
	public void DoPay(final String product) {
		Log.d(TAG, "product "+product);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> customParm = new HashMap<String, String>();
				customParm.put(PayInfoKey.PRODUCT_ID, product);
				customParm.put(PayInfoKey.PRODUCT_NAME, Convert.goodsByProduct(product));
				// The price is turned into a string by concatenation with "" before changeY2F.
				// PayInfoKey documents AMOUNT in fen.
				customParm.put(PayInfoKey.AMOUNT, AmountUtils.changeY2F(Convert.moneyByProduct(product)+""));
				SGIxnoRa.doPay(MainActivity.this, customParm);
				
			}
		});
		
	
	}

	public void MoreGame() {
		Log.d(TAG, "More Game");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SGIxnoRa.moreGame(MainActivity.this);
			}
		});
		
	}

	public void PauseGame() {
		Log.d(TAG, "Pause Game");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SGIxnoRa.pauseGame(MainActivity.this);
			}
		});
	}
	
	public void CallPhone(String num) {
		Log.d(TAG, "CallPhone");
		// ACTION_CALL places the call without a confirmation screen and needs the CALL_PHONE
		// permission. Unlike the other bridge methods, this runs on the caller's thread.
		Intent i = new Intent( Intent.ACTION_CALL,
				Uri.parse( "tel:" + num ) );
		startActivity( i );
	}
	
	public void Exchange(final String code)
	{
		Log.d(TAG, "Exchange");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Redemption goes to SoulPay, not SGIxnoRa.
				SoulPay.exchangeCode(code);
			}
		});
		
	}

	
	public void ExitGame() {
		Log.d(TAG, "Exit Game");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SGIxnoRa.exit(MainActivity.this);
			}
		});
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SGIxnoRa.onDestroy();
	}

	public String GetDeviceId() {
		Log.d(TAG, "GetDeviceId");

		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null return into the text "null", so the later hashCode
		// calls cannot throw on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""  + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The high 64 bits are the ANDROID_ID hash. The low 64 bits hold the device-id hash in
		// their upper half and the SIM serial hash in their lower half. The mask stops sign
		// extension: a serial hash of -1 would otherwise widen to all ones and erase the device-id
		// bits. The same inputs always give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
	}
	
	public void OpenNet() {
		this.runOnUiThread(new Runnable() {

			public void run() {
				Log.d(TAG, "OpenNet");
				// The positive button only dismisses; the negative button is the one that leads to
				// settings.
				new AlertDialog.Builder(ccActivity).setTitle("没有网络连接")
						.setMessage("您可以在“设置”中为游戏打开网络。")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
						.setNegativeButton("设置", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Open the system settings screen.
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								startActivity(intent);
							}
						}).show();
			}
		});

	}

}
