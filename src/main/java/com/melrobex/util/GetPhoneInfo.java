/*
 * Reads the device ID from TelephonyManager through the Context stored in ContextUtil. Any
 * exception, including the null context before initContext has run, is logged and yields null.
 */
package com.melrobex.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class GetPhoneInfo {

	public static String getPhoneImei() {
		String result = null;
		try {
			TelephonyManager tm = (TelephonyManager) ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getDeviceId();
		} catch (Exception ex) {
			Log.d("123", "GetPhoneInfo getPhoneImei" + ex.getMessage());
		}
		return result;
	}
}
