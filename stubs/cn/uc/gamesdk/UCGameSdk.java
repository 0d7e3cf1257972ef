// Stand-in for the channel's game SDK, a sign-in and billing service that is not part of this
// project. Its login and exit screens are plain dialogs, and pay always answers unpaid. Events go
// to each registered receiver's method marked @Subscribe(event = N), posted to the main looper.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A single shared instance sets its init flag only when the params carry a ParamInfo under
 * gameParams. Login, logout, pay and exit first require an activity and a successful init. Logout
 * posts event 13 after a login and 14 otherwise. Pay throws on a missing or empty order field or a
 * non-numeric amount before it posts event 8.
 */
public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final String[] PAY_FIELDS = {"callbackInfo", "notifyUrl", "amount", "cpOrderId", "accountId", "signType", "sign"};
	private static final UCGameSdk instance = new UCGameSdk();

	private final Set<SDKEventReceiver> receivers = new CopyOnWriteArraySet<SDKEventReceiver>();
	private boolean inited;
	private boolean loggedIn;

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Object info = params.get("gameParams");
		inited = info instanceof ParamInfo;
		if (inited) {
			Log.d(TAG, "initSdk gameId=" + ((ParamInfo) info).getGameId() + " orientation=" + ((ParamInfo) info).getOrientation());
			post(1, null);
		} else {
			post(2, "gameParams missing");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Login")
				.setCancelable(false)
				.setPositiveButton("Log in", (dialog, which) -> {
					loggedIn = true;
					post(4, UUID.randomUUID().toString());
				})
				.setNegativeButton("Cancel", (dialog, which) -> post(5, "login cancelled"))
				.show();
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(loggedIn ? 13 : 14, null);
		loggedIn = false;
	}

	/**
	 * Checks the order, then answers as if the user left the pay screen without paying.
	 */
	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		for (String field : PAY_FIELDS) {
			if (params.get(field) == null || "".equals(params.get(field))) {
				throw new IllegalArgumentException(field + " is missing");
			}
		}
		String amount = String.valueOf(params.get("amount"));
		Double.parseDouble(amount);
		Log.d(TAG, "pay " + params);
		post(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), amount));
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Exit the game?")
				.setCancelable(false)
				.setPositiveButton("Exit", (dialog, which) -> post(15, ""))
				.setNegativeButton("Stay", (dialog, which) -> post(16, ""))
				.show();
	}

	/**
	 * The switch-account item of the SDK's menu.
	 */
	public void switchAccount() {
		post(23, "");
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	private void post(int event, Object arg) {
		for (SDKEventReceiver receiver : receivers) {
			new Handler(Looper.getMainLooper()).post(() -> deliver(receiver, event, arg));
		}
	}

	private void deliver(SDKEventReceiver receiver, int event, Object arg) {
		if (!receivers.contains(receiver)) {
			return;
		}
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == event) {
				method.setAccessible(true);
				try {
					method.invoke(receiver, method.getParameterTypes().length == 1 ? new Object[] {arg} : new Object[0]);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
