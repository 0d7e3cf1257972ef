/*
 * Drives SdkManager the way the game's JS does, on an AppActivity started from the manifest's
 * launch intent under Robolectric, and checks the JS calls, logs and state that come back. Work
 * the SDK posts to the main looper runs only when idle is called, dialogs are answered through
 * their buttons, and the JS calls are read back from the Cocos2dxJS log tag.
 */
package org.cocos2dx.javascript.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import base.org.hygame.fzgd.BaseJSJAVABridge;
import base.org.hygame.fzgd.sdk.BaseSdkManager;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.mob.MobSDK;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's JS: each test calls SdkManager's statics on the app started from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	private static final String SHARE = "T|tu|u|x|c|p|s|su";

	private static ActivityController<AppActivity> start() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent makes the test fail if the manifest does not start AppActivity; setup
		// runs onCreate, which stores the activity in BaseSdkManager.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(AppActivity.class, launch).setup();
	}

	/** The app's first start: JS asks for the permissions, and their answer starts the SDK. */
	private static ActivityController<AppActivity> startSdk() throws Exception {
		Field once = SdkManager.class.getDeclaredField("isHandlePremissionInit");
		once.setAccessible(true);
		// Resets SdkManager's private static flag so the permission answer below is handled as on
		// a first start.
		once.set(null, false);
		ActivityController<AppActivity> controller = start();
		SdkManager.reqAndroidPermissionByJs();
		AppActivity activity = controller.get();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// Both permissions are denied and the SDK must start anyway; idle runs what its init
		// posts.
		activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		idle();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String lastJs() {
		List<String> js = logs("Cocos2dxJS");
		return js.isEmpty() ? null : js.get(js.size() - 1);
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static void assertProcessEnds(Runnable action) {
		int[] status = {-1};
		// System.exit becomes a SecurityException that records the status, and every other check
		// passes. fail throws an AssertionError, not a RuntimeException, so it escapes the catch;
		// the manager is removed in every case, and the status stays -1 if exit was never reached.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			fail("the process goes on");
		} catch (RuntimeException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}

	@Test
	public void startsFromTheManifestAsTheGameActivity() {
		AppActivity activity = start().get();
		assertEquals(AppActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertSame(activity, BaseSdkManager.getGameActivity());
	}

	@Test
	public void initSdkSetsTheNativeFlagsOnce() {
		BaseSdkManager.setSdkInit(false);
		BaseSdkManager.setReqSdkInit(false);
		// The first call sets each native flag to YES and marks the init as requested.
		SdkManager.initSdk();
		for (String flag : new String[] {"formal_big_barley", "some_new_api_20210315", "some_new_api_20210510", "need_show_first_userproto",
				"is_need_premission_delay_20210716", "new_share_api_20230817", "is_need_obb"}) {
			assertEquals("YES", BaseJSJAVABridge.getNativeValByKey(flag));
		}
		assertTrue(BaseSdkManager.isReqSdkInit());
		// With the request marked, a second initSdk leaves a flag JS changed, here NO, as it is.
		BaseJSJAVABridge.setNativeVal("is_need_obb", "NO");
		SdkManager.initSdk();
		assertEquals("NO", BaseJSJAVABridge.getNativeValByKey("is_need_obb"));
	}

	@Test
	public void permissionAnswerStartsTheSdk() throws Exception {
		BaseSdkManager.setSdkInit(false);
		// Revoked first, so a granted policy afterwards shows that the SDK's start granted it.
		MobSDK.submitPolicyGrantResult(false, null);
		AppActivity activity = startSdk().get();
		Context app = RuntimeEnvironment.getApplication();
		// The permissions asked must equal the manifest's list, in the same order.
		assertArrayEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertTrue(logs("UCGameSdk").contains("initSdk gameId=1181860 orientation=PORTRAIT"));
		assertEquals("initSdkCallback(\"\")", lastJs());
		assertTrue(SdkManager.isSdkInit());
		assertTrue(SdkManager.getIsAfterPremissionInit());
		assertTrue(MobSDK.isPolicyGranted());
	}

	@Test
	public void getOaidGivesTheDevicesId() {
		start();
		String oaid = SdkManager.getOaid();
		// The id is not empty and is the same on a second read.
		assertFalse(oaid.isEmpty());
		assertEquals(oaid, SdkManager.getOaid());
	}

	@Test
	public void loginStoresTheSdkSession() throws Exception {
		startSdk();
		SdkManager.login();
		// Confirming the login dialog stores a session; here the uid and user name equal its id.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("loginCallback(\"\")", lastJs());
		assertTrue(SdkManager.isSdkLogin());
		assertFalse(SdkManager.getSessionId().isEmpty());
		assertEquals(SdkManager.getSessionId(), SdkManager.getUid());
		assertEquals(SdkManager.getSessionId(), SdkManager.getUserName());
	}

	@Test
	public void loginCancelledOrBeforeInitCallsNoJs() throws Exception {
		AppActivity activity = startSdk().get();
		SdkManager.login();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(logs(SdkManager.TAG).contains("onLoginFailed, desc:login cancelled"));

		// Starting the SDK again with empty params is expected to leave it not ready, so login
		// opens no dialog and calls no JS; reset makes the null check apply to this login only.
		UCGameSdk.defaultSdk().initSdk(activity, new SDKParams());
		idle();
		ShadowAlertDialog.reset();
		SdkManager.login();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(logs("Cocos2dxJS").contains("loginCallback(\"\")"));
	}

	@Test
	public void logoutReLoginAndAccountSwitch() throws Exception {
		startSdk();
		SdkManager.login();
		answer(AlertDialog.BUTTON_POSITIVE);
		SdkManager.logout();
		idle();
		assertEquals("logoutCallback(\"\")", lastJs());
		assertFalse(SdkManager.isSdkLogin());
		assertEquals("", SdkManager.getUid());

		// reLogin while logged out logs a failed logout and still ends in loginCallback.
		SdkManager.reLogin();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(logs(SdkManager.TAG).contains("onLogoutFailed"));
		assertEquals("loginCallback(\"\")", lastJs());

		// A switch started from the SDK's side also ends the login and calls logoutCallback.
		UCGameSdk.defaultSdk().switchAccount();
		idle();
		assertEquals("logoutCallback(\"\")", lastJs());
		assertFalse(SdkManager.isSdkLogin());
	}

	@Test
	public void chargeComesBackUnpaidAndAnEmptyAmountIsRefused() throws Exception {
		startSdk();
		List<OrderInfo> orders = new ArrayList<OrderInfo>();
		SDKEventReceiver payScreen = new SDKEventReceiver() {
			// The receiver collects each OrderInfo its onPayUserExit handler is given.
			@Subscribe(event = 8)
			private void onPayUserExit(OrderInfo info) {
				orders.add(info);
			}
		};
		UCGameSdk.defaultSdk().registerSDKEventReceiver(payScreen);
		try {
			// extraInfo is split on &: cb, n, 10, o1 and u1 become callbackInfo, notifyUrl,
			// amount, cpOrderId and accountId, and s the sign with MD5 as its type; the sixth
			// field is not checked.
			BaseJSJAVABridge.setNativeVal("extraInfo", "cb&n&10&o1&u1&x&s");
			SdkManager.charge();
			idle();
			String pay = logs("UCGameSdk").get(logs("UCGameSdk").size() - 1);
			for (String field : new String[] {"callbackInfo=cb", "notifyUrl=n", "amount=10", "cpOrderId=o1", "accountId=u1", "signType=MD5", "sign=s"}) {
				assertTrue(pay, pay.contains(field));
			}
			// The pay screen exits unpaid, handing back order o1 for 10.
			assertEquals(1, orders.size());
			assertEquals("o1", orders.get(0).getCpOrderId());
			assertEquals("10", orders.get(0).getOrderAmount());

			// An empty amount is refused before any pay screen, so no second order arrives.
			BaseJSJAVABridge.setNativeVal("extraInfo", "cb&n&&o2&u1&x&s");
			SdkManager.charge();
			idle();
			assertEquals(1, orders.size());
		} finally {
			// Keeps this receiver from seeing later tests' events.
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payScreen);
		}
	}

	@Test
	public void sdkExitAndQuitGame() throws Exception {
		AppActivity activity = startSdk().get();
		SdkManager.sdkExit();
		// Declining the exit dialog keeps the game running; confirming finishes the activity and
		// exits with status 0.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		SdkManager.sdkExit();
		assertProcessEnds(() -> answer(AlertDialog.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());

		AppActivity next = start().get();
		// quitGame finishes the activity onCreate stored last, here next.
		assertProcessEnds(SdkManager::quitGame);
		assertTrue(next.isFinishing());
	}

	@Test
	public void shareAnswersJsForEachPlatformCancelAndPolicy() throws Exception {
		startSdk();
		for (int platform = 0; platform < 5; platform++) {
			SdkManager.oneKeyShareGame(SHARE);
			// Each of the five items answers 1; cancelling the dialog answers 0.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
			assertEquals("shareGameCallBack(\"1\")", lastJs());
		}
		SdkManager.oneKeyShareGame(SHARE);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals("shareGameCallBack(\"0\")", lastJs());

		// With the policy revoked, picking an item answers 0.
		MobSDK.submitPolicyGrantResult(false, null);
		SdkManager.oneKeyShareGame(SHARE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("shareGameCallBack(\"0\")", lastJs());
	}

	@Test
	public void channelSettingsComeBackAsWritten() {
		// The channel's settings are fixed: getIsNeedSdk and getIsNeedSdkExit are on, the other
		// switches off.
		assertEquals("h5-cn-web.gamestudio.example/center_cn_1_zc", SdkManager.getCenterUrl());
		assertEquals("cn_master_app", SdkManager.getUpdateTeam());
		assertEquals("a_cn_charge", SdkManager.getChargeTeam());
		assertEquals("studio_cn_uc", SdkManager.getChannelId());
		assertTrue(SdkManager.getIsNeedSdk() && SdkManager.getIsNeedSdkExit());
		assertFalse(SdkManager.getIsHttp() || SdkManager.isNeedGDT() || SdkManager.isNeedReYun() || SdkManager.isNeedJiRiTouTiao());
	}

	@Test
	public void destroyedActivityGetsNoMoreSdkEvents() throws Exception {
		// Destroying the activity calls SdkManager.destory; after a fresh start without the SDK's
		// init, confirming a login must not reach JS.
		startSdk().destroy();
		start();
		SdkManager.login();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(logs("Cocos2dxJS").contains("loginCallback(\"\")"));
	}
}
