/*
 * Passes a tag and message straight through to Android's debug log.
 */
package com.raltaro.pageengine;

import android.util.Log;

public class LogUtils {
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}
}
