// Stand-in for the crash-report service's client: the served client contacts outside servers, so
// this one keeps the app id and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	private static String appId;

	public static void initCrashReport(Context context, String id, boolean debug) {
		appId = id;
	}
}
