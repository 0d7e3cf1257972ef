// Stand-in for ShareSDK's share panel: a plain dialog that lists the platforms. No platform's app
// or server is reached: a share completes when the privacy policy was granted and there is text or
// a url to share.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.MobSDK;

import java.util.HashMap;

public class OnekeyShare {
	private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};

	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Share")
				.setItems(PLATFORMS, (dialog, which) -> share(new Platform(PLATFORMS[which])))
				.setOnCancelListener(dialog -> callback.onCancel(null, Platform.ACTION_SHARE))
				.show();
	}

	private void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		customizeCallback.onShare(platform, params);
		HashMap<String, Object> map = params.toMap();
		if (!MobSDK.isPolicyGranted()) {
			callback.onError(platform, Platform.ACTION_SHARE, new IllegalStateException("privacy policy not granted"));
		} else if (TextUtils.isEmpty((String) map.get("text")) && TextUtils.isEmpty((String) map.get("url"))) {
			callback.onError(platform, Platform.ACTION_SHARE, new IllegalArgumentException("nothing to share"));
		} else {
			callback.onComplete(platform, Platform.ACTION_SHARE, map);
		}
	}
}
