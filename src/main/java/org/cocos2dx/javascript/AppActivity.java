package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import base.org.hygame.fzgd.sdk.BaseSdkManager;

import org.cocos2dx.javascript.sdk.SdkManager;

/**
 * The game's activity. The engine's GL view is not part of this project.
 */
public class AppActivity extends Activity {
	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSdkManager._gameActivity = this;
	}

	public void reqAndroidPermissionByJs() {
		requestPermissions(PERMISSIONS, 1);
	}

	/**
	 * The SDK starts whether the permissions were granted or not.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SdkManager.needPremissionInit();
	}

	@Override
	protected void onDestroy() {
		SdkManager.destory();
		super.onDestroy();
	}
}
