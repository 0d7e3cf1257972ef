package base.org.hygame.fzgd.sdk;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * State shared by every channel's SdkManager: the game activity, the init flags and the login of
 * the channel's SDK, which JS reads after loginCallback.
 */
public class BaseSdkManager {
	public static Activity _gameActivity;

	private static boolean reqSdkInit;
	private static boolean sdkInit;
	private static boolean sdkLogin;
	private static String uid = "";
	private static String userName = "";
	private static String sessionId = "";

	public static Activity getGameActivity() {
		return _gameActivity;
	}

	public static boolean isReqSdkInit() {
		return reqSdkInit;
	}

	public static void setReqSdkInit(boolean value) {
		reqSdkInit = value;
	}

	public static boolean isSdkInit() {
		return sdkInit;
	}

	public static void setSdkInit(boolean value) {
		sdkInit = value;
	}

	public static boolean isSdkLogin() {
		return sdkLogin;
	}

	public static void setSdkLogin(boolean value) {
		sdkLogin = value;
	}

	public static String getUid() {
		return uid;
	}

	public static void setUid(String value) {
		uid = value;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String value) {
		userName = value;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String value) {
		sessionId = value;
	}

	public static void initCrashReport(String appId, boolean debug) {
		CrashReport.initCrashReport(_gameActivity.getApplicationContext(), appId, debug);
	}

	/**
	 * Finishes the game activity, then ends the process.
	 */
	public static void quitGame() {
		_gameActivity.finish();
		System.exit(0);
	}
}
