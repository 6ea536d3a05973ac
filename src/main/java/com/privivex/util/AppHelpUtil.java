/*
 * Shows a two-button dialog asking to leave the game. The baseExitGame overloads only forward to
 * exit.
 */
package com.privivex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privivex.ipay.IPayCallback;

/**
 * The exit confirm dialog. Confirm finishes the activity; with a callback, confirm gives sucBack
 * and cancel failBack instead.
 */
public class AppHelpUtil {

	/**
	 * Without a callback only the confirm button does anything. It finishes the context, so the
	 * context must be an Activity, or the cast throws ClassCastException.
	 */
	public static void exit(Context context) {
		exit(context, null);
	}

	public static void exit(final Context context, final IPayCallback callback) {
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							// Both answers carry an empty product string, because no product is
							// involved.
							callback.failBack("");
						}
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.sucBack("");
						} else {
							((Activity) context).finish();
						}
					}
				}).show();
	}

	public static void baseExitGame(Context context) {
		exit(context);
	}

	public static void baseExitGame(Context context, IPayCallback callback) {
		exit(context, callback);
	}
}
