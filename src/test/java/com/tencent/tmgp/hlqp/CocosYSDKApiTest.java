/*
 * Drives CocosYSDKApi's static login, logout, switchAccount, pay and antiAddict calls, and feeds
 * YSDKCallback notifications by hand. It then reads what reached Lua from Cocos2dxLuaJavaBridge's
 * record of calls per handle. setUp resets all shared static state (the bridge record, YSDKApi's
 * login and paid state, the Lua handles and the anti-addiction flag) and then runs sdkInit, so one
 * test's state never leaks into the next. lua drains the main looper before reading, because calls
 * to Lua may be posted to it.
 */
package com.tencent.tmgp.hlqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sign-in, pay and anti-addiction reach Lua through the YSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CocosYSDKApiTest {

	@Before
	public void setUp() {
		// An activity is running before sdkInit and before every entry point the tests call.
		Robolectric.buildActivity(AppActivity.class).setup();
		Cocos2dxLuaJavaBridge.clear();
		YSDKApi.logout();
		YSDKApi.setPaid(false);
		CocosYSDKApi.mLuaCallback = 0;
		CocosYSDKApi.mAntiLuaCallback = 0;
		CocosYSDKApi.mAntiAddictExecuteState = false;
		CocosYSDKApi.sdkInit();
	}

	private static List<String> lua(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return Cocos2dxLuaJavaBridge.getCalls(id);
	}

	private static String credentials() {
		UserLoginRet r = new UserLoginRet();
		YSDKApi.getLoginRecord(r);
		// Five comma-joined fields; callers split with limit −1 so that empty trailing fields
		// still count toward five.
		return r.open_id + "," + r.pf + "," + r.pf_key + "," + r.getAccessToken() + "," + r.getPayToken();
	}

	private static boolean gameStartSignalled() {
		boolean seen = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDKApi"))
			seen |= item.msg.equals("setAntiAddictGameStart");
		ShadowLog.clear();
		return seen;
	}

	@Test
	public void loginSendsCredentialsToLua() {
		// Each login uses its own Lua handle, so every step's calls can be read apart.
		CocosYSDKApi.login("qq", 11);
		assertEquals(Collections.singletonList(credentials()), lua(11));
		assertEquals(5, lua(11).get(0).split(",", -1).length);
		assertEquals(ePlatform.QQ, CocosYSDKApi.getInstance().getPlatform());
		assertTrue(gameStartSignalled());

		CocosYSDKApi.login("wechat", 12);
		assertEquals(Collections.singletonList(credentials()), lua(12));
		assertEquals(ePlatform.WX, CocosYSDKApi.getInstance().getPlatform());
		assertTrue(gameStartSignalled());

		// A guest (login type 1) gets the credentials, then "-1", and is logged out.
		CocosYSDKApi.login("guest", 13);
		// A guest's first entry has a non-empty first field, checked by the leading comma test.
		String guest = lua(13).get(0);
		assertEquals(5, guest.split(",", -1).length);
		assertFalse(guest.startsWith(","));
		assertEquals(Arrays.asList(guest, "-1"), lua(13));
		assertEquals(ePlatform.None, CocosYSDKApi.getInstance().getPlatform());
		assertFalse(gameStartSignalled());

		// Login type 2 keeps the login but signals no game start.
		CocosYSDKApi.login("qq", 14);
		// Called only to clear the signal that this login left in the log.
		gameStartSignalled();
		UserLoginRet typeTwo = new UserLoginRet();
		typeTwo.flag = 0;
		typeTwo.loginType = 2;
		// A successful type-2 notify sends the credentials a second time but signals no game start
		// and keeps the platform.
		new YSDKCallback(CocosYSDKApi.getInstance()).OnLoginNotify(typeTwo);
		assertEquals(Arrays.asList(credentials(), credentials()), lua(14));
		assertFalse(gameStartSignalled());
		assertEquals(ePlatform.QQ, CocosYSDKApi.getInstance().getPlatform());
	}

	@Test
	public void loginErrorFlagsToastAndSendMinusOne() {
		// Each flag maps to the toast text it must show, or to null when no toast is expected.
		Object[][] flags = {{1004, "手机未安装手Q，请安装后重试"}, {1005, "手机手Q版本太低，请升级后重试"},
				{1001, "用户取消授权，请重试"}, {1002, "QQ登录失败，请重试"}, {1003, "QQ登录异常，请重试"},
				{2000, "手机未安装微信，请安装后重试"}, {2001, "手机微信版本太低，请升级后重试"},
				{2002, "用户取消授权，请重试"}, {2003, "用户拒绝了授权，请重试"}, {2004, "微信登录失败，请重试"},
				{3101, "您的账号没有进行实名认证，请实名认证后重试"}, {3100, null}, {9999, null}};
		for (Object[] f : flags) {
			int flag = (Integer) f[0];
			// The flag also serves as the Lua handle, so the first entry is whatever login sent
			// and the second must be "-1".
			CocosYSDKApi.login("qq", flag);
			int toasts = ShadowToast.shownToastCount();
			UserLoginRet ret = new UserLoginRet();
			ret.flag = flag;
			new YSDKCallback(CocosYSDKApi.getInstance()).OnLoginNotify(ret);
			assertEquals(Arrays.asList(lua(flag).get(0), "-1"), lua(flag));
			assertEquals(f[1] == null ? toasts : toasts + 1, ShadowToast.shownToastCount());
			if (f[1] != null)
				assertEquals(f[1], ShadowToast.getTextOfLatestToast());
			assertEquals(ePlatform.None, CocosYSDKApi.getInstance().getPlatform());
		}
		// Flag 0 with no login record behind it: the record's ret fails, so Lua gets "-1".
		UserLoginRet stale = new UserLoginRet();
		stale.flag = 0;
		new YSDKCallback(CocosYSDKApi.getInstance()).OnLoginNotify(stale);
		// Entry 1 comes from the flag-9999 notify and entry 2 from this stale one, both on the
		// last handle.
		assertEquals(Arrays.asList("-1", "-1"), lua(9999).subList(1, 3));
		assertEquals("用户登录异常，请尝试重新登录。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutSwitchAccountAndPay() {
		CocosYSDKApi.login("qq", 21);
		// Logging out clears the platform but sends nothing to handle 22.
		CocosYSDKApi.logout(22);
		assertEquals(ePlatform.None, CocosYSDKApi.getInstance().getPlatform());
		assertTrue(lua(22).isEmpty());
		CocosYSDKApi.login("wechat", 23);
		CocosYSDKApi.switchAccount(false);
		assertEquals(ePlatform.None, CocosYSDKApi.getInstance().getPlatform());

		// Not signed in: the stand-in answers 3100, which logs out and sends "-1".
		CocosYSDKApi.pay("item", 24);
		assertEquals(Collections.singletonList("-1"), lua(24));
		CocosYSDKApi.login("qq", 25);
		CocosYSDKApi.pay("item", 26);
		// A signed-in pay that is not yet paid sends "-2" at once, and a cancel notify with 4002
		// sends "-2" again.
		assertEquals(Collections.singletonList("-2"), lua(26));
		PayRet cancelled = new PayRet();
		cancelled.flag = 4002;
		new YSDKCallback(CocosYSDKApi.getInstance()).OnPayNotify(cancelled);
		assertEquals(Arrays.asList("-2", "-2"), lua(26));
		// A paid purchase sends nothing to Lua.
		YSDKApi.setPaid(true);
		CocosYSDKApi.pay("item", 27);
		assertTrue(lua(27).isEmpty());
		PayRet expired = new PayRet();
		expired.flag = 3100;
		// Flag 3100 on a pay notify sends "-1" to the last pay handle and logs out, as it does
		// when signed out.
		new YSDKCallback(CocosYSDKApi.getInstance()).OnPayNotify(expired);
		assertEquals(Collections.singletonList("-1"), lua(27));
		assertEquals(ePlatform.None, CocosYSDKApi.getInstance().getPlatform());
	}

	private static AntiAddictRet anti(int type, int modal) {
		AntiAddictRet ret = new AntiAddictRet();
		ret.type = type;
		ret.modal = modal;
		ret.content = "rest now";
		ret.url = "http://127.0.0.1/rule";
		return ret;
	}

	@Test
	public void antiAddictionReachesLuaOnceUntilAnswered() {
		CocosYSDKApi.login("qq", 30);
		// antiAddict retains handle 31 in the bridge, so later prompts can reach it.
		CocosYSDKApi.antiAddict(31);
		assertTrue(Cocos2dxLuaJavaBridge.isRetained(31));
		YSDKCallback callback = new YSDKCallback(CocosYSDKApi.getInstance());
		callback.onLoginLimitNotify(anti(1, 1));
		// While the first prompt is unanswered, this second one is dropped.
		callback.onTimeLimitNotify(anti(3, 0));
		assertEquals(Collections.singletonList("-1|rest now|1|0"), lua(31));
		// Even after antiAddictCallback(0, 0) the next type-3 prompt adds nothing; only after
		// antiAddictCallback(0, 1) does the type-2 prompt arrive, carrying the url instead of the
		// content.
		CocosYSDKApi.antiAddictCallback(0, 0);
		callback.onTimeLimitNotify(anti(3, 0));
		CocosYSDKApi.antiAddictCallback(0, 1);
		callback.onTimeLimitNotify(anti(2, 1));
		AntiAddictRet none = anti(1, 0);
		none.ret = 1;
		CocosYSDKApi.antiAddictCallback(0, 1);
		callback.onLoginLimitNotify(none);
		assertEquals(Arrays.asList("-1|rest now|1|0", "-2|http://127.0.0.1/rule|0|1", "-1|rest now|1|1"), lua(31));
		assertEquals(ePlatform.QQ, CocosYSDKApi.getInstance().getPlatform());
		// A first argument of 1 logs the user out, while 0 left the platform at QQ.
		CocosYSDKApi.antiAddictCallback(1, 1);
		assertEquals(ePlatform.None, CocosYSDKApi.getInstance().getPlatform());

		// A new login releases the handle; prompts wait for the next antiAddict call.
		CocosYSDKApi.login("qq", 32);
		// The next login releases the retained handle, so later prompts are not recorded until
		// antiAddict is called again.
		assertFalse(Cocos2dxLuaJavaBridge.isRetained(31));
		callback.onLoginLimitNotify(anti(1, 0));
		assertEquals(3, lua(31).size());
	}
}
