/*
 * Handles the SDK's logout result, whatever its code: it resets BaseSdkManager's login flag and
 * fields to false and empty, then calls logoutCallback, so JS reads them already cleared.
 */
package org.cocos2dx.javascript.sdk;

import base.org.hygame.fzgd.sdk.BaseSdkManager;

import org.cocos2dx.javascript.JSJAVABridge;

public class LogoutListener {
	private static final LogoutListener instance = new LogoutListener();

	public static LogoutListener getInstance() {
		return instance;
	}

	/**
	 * Clears the login state and tells JS.
	 */
	public void onFinished(int code, String msg) {
		BaseSdkManager.setSdkLogin(false);
		BaseSdkManager.setUid("");
		BaseSdkManager.setUserName("");
		BaseSdkManager.setSessionId("");
		JSJAVABridge.callJs("logoutCallback", "");
	}
}
