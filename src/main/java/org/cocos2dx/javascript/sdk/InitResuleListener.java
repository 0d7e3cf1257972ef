package org.cocos2dx.javascript.sdk;

import base.org.hygame.fzgd.sdk.BaseSdkManager;

import org.cocos2dx.javascript.JSJAVABridge;

public class InitResuleListener {
	private static final InitResuleListener instance = new InitResuleListener();

	public static InitResuleListener getInstance() {
		return instance;
	}

	/**
	 * Code 1 is a finished init: the SDK is marked initialised and JS is told.
	 */
	public void onFinished(int code, String msg) {
		if (code == 1) {
			BaseSdkManager.setSdkInit(true);
			JSJAVABridge.callJs("initSdkCallback", "");
		}
	}
}
