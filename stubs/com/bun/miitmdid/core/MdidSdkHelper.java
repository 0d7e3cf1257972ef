// Stand-in for the device's identifier service: the OAID is a random id, kept for the install.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MdidSdkHelper {
	public static synchronized String getOAID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("mdid", Context.MODE_PRIVATE);
		String oaid = prefs.getString("oaid", null);
		if (oaid == null) {
			oaid = UUID.randomUUID().toString();
			prefs.edit().putString("oaid", oaid).apply();
		}
		return oaid;
	}
}
