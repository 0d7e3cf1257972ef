/*
 * Connects the JavaScript game to UCGameSdk for init, login, logout, payment and exit, and to
 * ShareSDK for sharing. initSdk only publishes native flags for the JS side and marks init as
 * requested. needPremissionInit then registers the event receiver and starts the SDK on the UI
 * thread. SDK results arrive through the receiver and go back either to JavaScript through
 * JSJAVABridge.callJs or to the init and logout listeners. All state is static: the main-thread
 * handler, the permission-init flag and the single receiver.
 */
package org.cocos2dx.javascript.sdk;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import base.org.hygame.fzgd.BaseJSJAVABridge;
import base.org.hygame.fzgd.VoiceHelper;
import base.org.hygame.fzgd.oaid.HyMiitHelper;
import base.org.hygame.fzgd.sdk.BaseSdkManager;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.uc.gamesdk.UCGameSdk;

import com.mob.MobSDK;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JSJAVABridge;

public class SdkManager extends BaseSdkManager {
	public static final String TAG = "GameSdkManager";

	private static final boolean IS_NEED_SDK_EXIT = true;
	private static final boolean IS_NEED_SDK = true;
	private static final boolean IS_NEED_HTTP = false;

	public static final String GDT_APP_SECRET_KEY = "";
	public static final String GDT_USER_ACTION_SET_ID = "";
	private final static int jiRiTouTiaoId = 0;
	private final static String reYunKey = "";

	private static final String CENTER_URL = "h5-cn-web.gamestudio.example/center_cn_1_zc";
	private static final String UPDATE_TEAM = "cn_master_app";
	private static final String CHANNLE_ID = "studio_cn_uc";
	private static final String CHARGE_TEAM = "a_cn_charge";

	private static Handler handler;

	/**
	 * Returns early once init has been requested or completed, so the flags are set only once. The
	 * SDK itself starts later, in needPremissionInit.
	 */
	public static void initSdk(){
		if(isReqSdkInit() || isSdkInit()) {
			Log.d(TAG,"initSdk, 请勿重复调用");
			return;
		}

		Log.d(TAG,"initSdk");
		BaseJSJAVABridge.setNativeVal("formal_big_barley","YES");

		BaseJSJAVABridge.setNativeVal("some_new_api_20210315","YES");
		BaseJSJAVABridge.setNativeVal("some_new_api_20210510","YES");
		BaseJSJAVABridge.setNativeVal("need_show_first_userproto","YES");
		BaseJSJAVABridge.setNativeVal("is_need_premission_delay_20210716","YES");
		BaseJSJAVABridge.setNativeVal("new_share_api_20230817","YES");
		BaseJSJAVABridge.setNativeVal("is_need_obb","YES");

		setReqSdkInit(true);
	}

	/**
	 * On API level 28 and below, returns "" without calling the helper; otherwise asks
	 * HyMiitHelper for the OAID using the game activity.
	 */
	public static String getOaid(){
		if (Build.VERSION.SDK_INT <= 28) {
			return "";
		}

		return HyMiitHelper.getInstance().getOaidStr(getGameActivity());
	}

	/**
	 * Set after the UI task is posted, not after it runs, so a second call returns early even if
	 * the SDK has not started yet.
	 */
	private static boolean isHandlePremissionInit = false;
	public static void needPremissionInit(){
		if(isHandlePremissionInit)
			return;

		// The returned value is not used here.
		getOaid();

		initCrashReport("YOUR_CRASH_REPORT_APP_ID", false);

		VoiceHelper.getInstance().init(getGameActivity());

		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {

				// Created before initSdk so it exists when onInitSucc posts to it. Because it uses
				// the main looper, the init listener runs on the main thread.
				handler = new Handler(Looper.getMainLooper());

				// Registered before initSdk so the init result events have a receiver.
				UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);

				ParamInfo info = new ParamInfo();
				//游戏ID
				info.setGameId(1181860);
				info.setOrientation(UCOrientation.PORTRAIT);

				SDKParams params = new SDKParams();
				params.put("gameParams", info);
				try {
					// Only AliLackActivityException is caught. It is printed, and no init failure
					// reaches the listeners.
					UCGameSdk.defaultSdk().initSdk(BaseSdkManager._gameActivity, params);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});

		isHandlePremissionInit = true;

		// Reports the privacy policy grant to MobSDK as accepted.
		MobSDK.submitPolicyGrantResult(true, null);
	}

	public static boolean getIsAfterPremissionInit(){
		return isHandlePremissionInit;
	}

	/**
	 * Returns true only when the id constant is non-zero.
	 */
	public static boolean isNeedJiRiTouTiao() {
		if (jiRiTouTiaoId == 0) {
			return false;
		}
		return true;
	}

	public static String getCenterUrl() {
		return CENTER_URL;
	}

	public static String getUpdateTeam() {
		return UPDATE_TEAM;
	}

	public static String getChargeTeam() {
		return CHARGE_TEAM;
	}

	public static boolean getIsNeedSdk() {
		return IS_NEED_SDK;
	}

	public static boolean getIsHttp() {
		return IS_NEED_HTTP;
	}

	public static boolean getIsNeedSdkExit() {
		return IS_NEED_SDK_EXIT;
	}

	public static String getChannelId() {
		return CHANNLE_ID;
	}

	/**
	 * Returns true only when the key is a non-empty string; isNeedReYun follows the same rule.
	 */
	public static boolean isNeedGDT() {
		if (GDT_APP_SECRET_KEY != null && !"".equals(GDT_APP_SECRET_KEY)) {
			return true;
		}
		return false;
	}

	public static boolean isNeedReYun() {
		if (reYunKey != null && !"".equals(reYunKey)) {
			return true;
		}
		return false;
	}

	public static String getInCheckkey() {
		return "YOUR_IN_CHECK_KEY";
	}

	public static void uploadUserInfo(int type) {
		JSJAVABridge.getNativeValByKey("account_id");
		JSJAVABridge.getNativeValByKey("server_id");
		JSJAVABridge.getNativeValByKey("server_name");
		JSJAVABridge.getNativeValByKey("role_id");
		JSJAVABridge.getNativeValByKey("role_name");
		JSJAVABridge.getNativeValByKey("role_level");
		JSJAVABridge.getNativeValByKey("role_reg_time");
		JSJAVABridge.getNativeValByKey("server_time");
		JSJAVABridge.getNativeValByKey("vip_level");
		JSJAVABridge.getNativeValByKey("balance");
		JSJAVABridge.getNativeValByKey("guild_name");
		JSJAVABridge.getNativeValByKey("role_officer_id");
	}

	public static void quitGame() {
		BaseSdkManager.quitGame();
	}

	/**
	 * extraInfo needs at least 7 '&'-separated fields: callbackInfo, notifyUrl, amount, cpOrderId,
	 * accountId, one field that is not sent, and sign. split drops trailing empty fields,
	 * so an empty sign leaves only 6 parts and throws ArrayIndexOutOfBoundsException. Example:
	 * "cb&n&10&o1&u1&x&s" gives amount "10" and sign "s".
	 */
	public static void charge() {
		String[] parts = BaseJSJAVABridge.getNativeValByKey("extraInfo").split("&");
		String callbackInfo = parts[0];
		String notifyUrl = parts[1];
		String amount = parts[2];
		String cpOrderId = parts[3];
		String accountId = parts[4];
		String sign = parts[6];

		// The sign is passed on as given, labelled with signType MD5; nothing is computed here.
		SDKParams params = new SDKParams();
		params.put("callbackInfo", callbackInfo);  //透传参数,服务端回调中携带
		params.put("notifyUrl", notifyUrl);        //服务器回调地址
		params.put("amount", amount);                    //订单金额
		params.put("cpOrderId", cpOrderId);
		params.put("accountId", accountId);
		params.put("signType", "MD5");
		params.put("sign", sign);

		// pay runs on the caller's thread, unlike login and exit. The three caught exceptions are
		// ignored, with no notice to JavaScript; any other runtime exception reaches the caller.
		try {
			UCGameSdk.defaultSdk().pay(_gameActivity, params);
		} catch (IllegalArgumentException e) {
			;
		} catch (AliNotInitException e) {
			;
		} catch (AliLackActivityException e) {
			;
		}
	}

	/**
	 * Only asks the SDK to show its exit flow. The activity is finished, and the process ended, in
	 * onExit.
	 */
	public static void sdkExit() {
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(BaseSdkManager._gameActivity, null);
				} catch (AliNotInitException e) {
					;
				} catch (AliLackActivityException e) {
					;
				}
			}
		});
	}
	private static SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			Log.d(TAG, "onInitSucc");
			// handler is non-null here because needPremissionInit sets it before calling initSdk.
			handler.post(new Runnable() {
				@Override
				public void run() {
					InitResuleListener.getInstance().onFinished(1, null);
				}
			});
		}

		@Subscribe(event = 2)
		private void onInitFailed(String desc){

		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid){
			// The sid is stored as the uid, the user name and the session id alike before
			// JavaScript gets loginCallback with an empty argument.
			setSdkLogin(true);
			setUid(sid);
			setUserName(sid);
			setSessionId(sid);
			JSJAVABridge.callJs("loginCallback","");
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc){
			Log.d(TAG, "onLoginFailed, desc:" + desc);
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo info){

		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo info){

		}

		@Subscribe(event = 13)
		private void onLogoutSucc(){
			LogoutListener.getInstance().onFinished(1, null);
		}

		@Subscribe(event = 14)
		private void onLogoutFailed(){
			Log.d(TAG, "onLogoutFailed");
		}

		@Subscribe(event = 15)
		private void onExit(String arg){
			// finish followed by System.exit(0) ends the whole process at once.
			_gameActivity.finish();
			System.exit(0);
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String arg){

		}

		@Subscribe(event = 23)
		private void onAccountSwitchRequest(String arg){
			// A switch request only logs out; onLogoutSucc then notifies LogoutListener.
			onSwitchRequest();
		}
	};

	/**
	 * The call is posted to the UI thread. If the SDK is not initialized, the exception is ignored
	 * and nothing else happens.
	 */
	public static void login() {
		Log.d(TAG, "login");
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(BaseSdkManager._gameActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					;
				}
			}
		});
	}

	public static void logout() {
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSdk.defaultSdk().logout(BaseSdkManager._gameActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both calls post to the UI thread, so logout runs before login, but login does not wait for
	 * the logout success event.
	 */
	public static void reLogin() {
		logout();
		login();
	}

	private static void onSwitchRequest(){
		logout();
	}

	/**
	 * Unregisters the same receiver that needPremissionInit registered.
	 */
	public static void destory(){
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
	}

	public static void reportUserRegister(String userId) {

	}

	public static void reportChargeSuccess(String chargeName, String channel, String chargeAccount, String payType) {

	}

	public static boolean isShowGm() {
		return false;
	}

	/**
	 * shareInfo needs 8 '|'-separated fields: title, titleUrl, url, text, comment, imagePath, site
	 * and siteUrl. The pipe is escaped because split takes a regex. split drops trailing empty
	 * fields, so an empty siteUrl leaves 7 parts and throws ArrayIndexOutOfBoundsException.
	 * Example: "T|tu|u|hi|c|/s.png|S|su" gives title "T" and site "S".
	 */
	public static void oneKeyShareGame(String shareInfo){
		String info[]=shareInfo.split("\\|");
		final String title = info[0];//分享标题
		final String titleUrl = info[1]; // 标题的超链接
		final String url = info[2];//分享网址
		final String text = info[3]; // 分享文字
		final String comment = info[4]; // 评论
		final String imagePath = info[5]; // 分享截图
		final String site = info[6];    //网站名称
		final String siteUrl = info[7];    //网站地址
		Log.d(TAG,",title:" + title+",titleUrl:" + titleUrl+",url:" + url+",text:" + text+",comment:" + comment+",imagePath:" + imagePath+",site:" + site+",siteUrl:" + siteUrl);
		_gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize();

				// Fields are set only here, per platform; platforms other than the five named get
				// nothing from this callback.
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					@Override
					public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						// 新浪微博分享
						if ("SinaWeibo".equals(platform.getName())) {
							//新浪微博不使用标题
							paramsToShare.setText(text + titleUrl);
							paramsToShare.setImagePath(imagePath);
						}
						//微信分享
						if ("Wechat".equals(platform.getName())) {
							paramsToShare.setTitle(title);
							paramsToShare.setText(text);
							paramsToShare.setTitleUrl(titleUrl);
							paramsToShare.setImagePath(imagePath);
							paramsToShare.setUrl(url);
							paramsToShare.setComment(comment);
							// Wechat uses share type 4 and WechatMoments uses 2; QQ and QZone set
							// no share type.
							paramsToShare.setShareType(4);
							Log.d("ShareSDK", paramsToShare.toMap().toString());
						}
						//微信朋友圈分享
						if ("WechatMoments".equals(platform.getName())) {
							paramsToShare.setTitle(title);
							paramsToShare.setText(text);
							paramsToShare.setTitleUrl(titleUrl);
							paramsToShare.setImagePath(imagePath);
							paramsToShare.setUrl(url);
							paramsToShare.setComment(comment);
							paramsToShare.setSite(site);
							paramsToShare.setSiteUrl(siteUrl);
							paramsToShare.setShareType(2);

						}
						//qq好友分享
						if ("QQ".equals(platform.getName())) {
							paramsToShare.setTitle(title);
							paramsToShare.setText(text);
							paramsToShare.setTitleUrl(titleUrl);
							paramsToShare.setImagePath(imagePath);
							paramsToShare.setUrl(url);
							paramsToShare.setComment(comment);
							paramsToShare.setSite(site);
							paramsToShare.setSiteUrl(siteUrl);
						}
						// QQ空间分享
						if ("QZone".equals(platform.getName())) {
							paramsToShare.setTitle(title);
							paramsToShare.setText(text);
							paramsToShare.setTitleUrl(titleUrl);
							paramsToShare.setImagePath(imagePath);
							paramsToShare.setUrl(url);
							paramsToShare.setComment(comment);
							paramsToShare.setSite(site);
							paramsToShare.setSiteUrl(siteUrl);
						}
					}
				});

				// 分享回调
				oks.setCallback(new PlatformActionListener() {
					// 分享成功
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

						// Success reports "1" to shareGameCallBack, while error and cancel both
						// report "0", so JavaScript cannot tell those two apart.
						Log.d("ShareLogin","onComplete ----> " + " 分享成功"+i);
						JSJAVABridge.callJs("shareGameCallBack","1");
					}

					// 分享失败
					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						Log.d("ShareLogin","onError ----> " + " 分享失败"+throwable.getStackTrace()+i);
						Log.d("ShareLogin","onError ----> " + " 分享失败"+throwable.getMessage()+i);
						throwable.printStackTrace();
						JSJAVABridge.callJs("shareGameCallBack","0");
					}

					// 分享取消
					@Override
					public void onCancel(Platform platform, int i) {
						Log.d("ShareLogin","onCancel ----> " + " 分享取消"+i);
						JSJAVABridge.callJs("shareGameCallBack","0");
					}
				});
				// 启动分享GUI
				oks.show(BaseSdkManager._gameActivity);
			}
		});

	}

	public static void reqAndroidPermissionByJs(){
		// Throws ClassCastException if the game activity is not an AppActivity.
		AppActivity activity = (AppActivity)getGameActivity();
		activity.reqAndroidPermissionByJs();
	}
}
