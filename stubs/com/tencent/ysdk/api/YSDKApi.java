/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here). Sign-in makes a
 * local login record and reports it to the registered UserListener; pay answers unpaid unless a
 * test's own call to setPaid said otherwise.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
	private static final String TAG = "YSDKApi";
	/** Pay flag for a purchase the user did not complete. */
	public static final int FLAG_PAY_UNPAID = 4001;
	/** Flag for a request that needs a signed-in user. */
	public static final int FLAG_LOGIN_NEEDED = 3100;

	private static Activity activity;
	private static UserListener userListener;
	private static AntiAddictListener antiAddictListener;
	private static BuglyListener buglyListener;
	private static UserLoginRet record = new UserLoginRet();
	private static boolean paid = false;

	public static void onCreate(Activity context) {
		activity = context;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	/** Signs in on the platform and reports the new login record to the UserListener. */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = platform.val();
		ret.open_id = UUID.nameUUIDFromBytes(platform.name().getBytes()).toString().replace("-", "").toUpperCase();
		ret.pf = "desktop_m_" + platform.name().toLowerCase();
		ret.pf_key = UUID.randomUUID().toString().replace("-", "");
		// A guest is a login of type 1.
		ret.loginType = platform == ePlatform.Guest ? 1 : 0;
		ret.setTokens(UUID.randomUUID().toString().replace("-", ""), platform == ePlatform.WX ? "" : UUID.randomUUID().toString().replace("-", ""));
		record = ret;
		Log.d(TAG, "login " + platform);
		if (userListener != null) {
			UserLoginRet copy = new UserLoginRet();
			getLoginRecord(copy);
			// The listener hears of the login before login returns, whereas YSDK reports only
			// after the chosen platform's sign-in flow comes back.
			userListener.OnLoginNotify(copy);
		}
	}

	public static void logout() {
		Log.d(TAG, "logout");
		record = new UserLoginRet();
	}

	/** Drops the signed-in user, so the game signs in again; true when there was one. */
	public static boolean switchUser(boolean switchToLaunchUser) {
		Log.d(TAG, "switchUser " + switchToLaunchUser);
		boolean hadUser = record.flag == 0;
		logout();
		return hadUser;
	}

	public static int getLoginRecord(UserLoginRet ret) {
		record.copyTo(ret);
		return ret.flag;
	}

	public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		if (record.flag != 0) {
			ret.flag = FLAG_LOGIN_NEEDED;
		} else if (paid) {
			ret.ret = 0;
			ret.payState = 0;
		} else {
			ret.flag = FLAG_PAY_UNPAID;
		}
		Log.d(TAG, "buyGoods " + goodsTokenUrl + " ret=" + ret.ret + " flag=" + ret.flag);
		if (listener != null) {
			// No pay screen is shown and the answer comes before buyGoods returns, unlike YSDK,
			// which reports once its pay screen closes.
			listener.OnPayNotify(ret);
		}
	}

	/** Only a test's own call sets a purchase as paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setAntiAddictGameStart() {
		Log.d(TAG, "setAntiAddictGameStart");
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
		Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + " at " + timestamp);
	}
}
