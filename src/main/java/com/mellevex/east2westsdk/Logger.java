/*
 * The one-argument LOGE and LOGD pass show as false, so they print only in debug mode. Every
 * method logs under the same tag.
 */
package com.mellevex.east2westsdk;

import android.util.Log;

/** 日志：调试模式（Const.mIsDebug）或 show 为 true 时输出 */
public class Logger {
	private static final String TAG = "east2west";

	public static void LOGE(String msg) {
		LOGE(msg, false);
	}

	public static void LOGE(String msg, boolean show) {
		if (Const.mIsDebug || show) Log.e(TAG, msg);
	}

	public static void LOGD(String msg) {
		LOGD(msg, false);
	}

	public static void LOGD(String msg, boolean show) {
		if (Const.mIsDebug || show) Log.d(TAG, msg);
	}

	public static void LOGI(String msg, boolean show) {
		if (Const.mIsDebug || show) Log.i(TAG, msg);
	}
}
