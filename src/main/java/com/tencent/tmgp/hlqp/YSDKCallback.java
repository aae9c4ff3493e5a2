/*
 * Receives YSDK callbacks for login, anti-addiction, crash reports and payment, and turns them
 * into calls on the CocosYSDKApi held in sdkApi. A login flag other than 0 shows a toast for the
 * listed codes and logs the user out, which sends "-1" to Lua. Flag 0 sends the credentials
 * string, then starts the anti-addiction timer for some login types and logs out login type 1.
 * Anti-addiction notices with ret 0 go to executeInstruction with poptype 0 at login or 1 during
 * play. Pay failures either log out or send "-2" to Lua.
 */
package com.tencent.tmgp.hlqp;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each constructor call overwrites the static sdkApi, so the most recently passed instance
 * receives all callbacks.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener {
    /**
     * Null until a constructor runs, and every handler uses it, so CocosYSDKApi.sdkInit must run
     * before any notification arrives.
     */
    public static CocosYSDKApi sdkApi;
    public final static String LOG_TAG = "YSDKCallback";

    public YSDKCallback(CocosYSDKApi api) {
        YSDKCallback.sdkApi = api;
    }


    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("YSDKCallback", "OnLoginNotify");
        Log.d("YSDKCallback", "ret.flag=" + ret.flag);
        Log.d("YSDKCallback", ret.toString());
        // Codes 1001 to 1005 show QQ messages and 2000 to 2004 show WeChat messages. Every case
        // except 0 ends in letUserLogout.
        switch (ret.flag) {
            /**
             * 以下为错误码
             */
            case 1004: {
                CocosYSDKApi.showToastTips("手机未安装手Q，请安装后重试");
                sdkApi.letUserLogout();
                break;
            }
            case 1005: {
                CocosYSDKApi.showToastTips("手机手Q版本太低，请升级后重试");
                sdkApi.letUserLogout();
                break;
            }
            case 1001: {
                CocosYSDKApi.showToastTips("用户取消授权，请重试");
                sdkApi.letUserLogout();
                break;
            }
            case 1002: {
                CocosYSDKApi.showToastTips("QQ登录失败，请重试");
                sdkApi.letUserLogout();
                break;
            }
            case 1003: {
                CocosYSDKApi.showToastTips("QQ登录异常，请重试");
                sdkApi.letUserLogout();
                break;
            }
            case 2000: {
                CocosYSDKApi.showToastTips("手机未安装微信，请安装后重试");
                sdkApi.letUserLogout();
                break;
            }
            case 2001: {
                CocosYSDKApi.showToastTips("手机微信版本太低，请升级后重试");
                sdkApi.letUserLogout();
                break;
            }
            case 2002: {
                CocosYSDKApi.showToastTips("用户取消授权，请重试");
                sdkApi.letUserLogout();
                break;
            }
            case 2003: {
                CocosYSDKApi.showToastTips("用户拒绝了授权，请重试");
                sdkApi.letUserLogout();
                break;
            }
            case 2004: {
                CocosYSDKApi.showToastTips("微信登录失败，请重试");
                sdkApi.letUserLogout();
                break;
            }
            // Flag 3100 logs out without showing a toast.
            case 3100: {
                sdkApi.letUserLogout();
                break;
            }
            case 3101: {
                CocosYSDKApi.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                sdkApi.letUserLogout();
                break;
            }
            case 0: {
                /**
                 * 登录成功，把平台相关信息回传给Lua
                 */
                sdkApi.letUserLogin();
                // letUserLogin reads the login record again from YSDKApi rather than using ret.
                Log.d(LOG_TAG, "getLoginType=" + ret.getLoginType());
                // Login types 1 and 2 skip setAntiAddictGameStart. With type 1, Lua first receives
                // the credentials and then "-1" from the logout below, so the callback fires
                // twice.
                if (ret.getLoginType() != 2 && ret.getLoginType() != 1) { // 疲劳提醒，已登陆用户进入游戏时抛出，游客不抛出
                    YSDKApi.setAntiAddictGameStart();
                }
                if (ret.getLoginType() == 1) { //游客不能使用。
                    sdkApi.letUserLogout();
                }
                break;
            }
            // Any flag not listed above logs out with no toast.
            default: {
                sdkApi.letUserLogout();
                break;
            }
        }
    }

    //登录时防沉迷
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Only ret 0 carries an instruction, so other values are ignored and the anti-addiction
        // flag is left unchanged.
        if (ret.ret == 0) { //有防沉迷指令才执行
            Log.d(LOG_TAG, "ret.ruleFamily=" + ret.ruleFamily);
            sdkApi.executeInstruction(ret, 0);
        }
    }

    //游戏中防沉迷 (remix)
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) { //有防沉迷指令才执行
            sdkApi.executeInstruction(ret, 1); //游戏中抛出。
        }
    }

    /**
     * 上报崩溃的时候携带上一条信息(Bugly)
     *
     * @return Tips
     */
    @Override
    public String OnCrashExtMessageNotify() {
        final Date curDate = new Date();
        // A new SimpleDateFormat is built on each call and uses the default locale and time zone.
        return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
    }

    /**
     * 崩溃时携带的额外数据（Bugly），此处不携带
     *
     * @return byte[]
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returning null attaches no extra crash data.
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // On success nothing is sent to Lua, so the pay callback hears only about the failure
        // flags below.
        if (ret.ret == 0) { //支付逻辑
        } else {
            //支付失败，按flag处理
            switch (ret.flag) {
                // Flag 3100 logs out, which sends "-1" to the pay callback because pay stored it
                // in mLuaCallback. Flags 4001 and 4002 send "-2", and other flags send nothing.
                case 3100: {
                    sdkApi.letUserLogout();
                    break;
                }
                case 4001: {
                    sdkApi.luaCall("-2");
                    break;
                }
                case 4002: {
                    sdkApi.luaCall("-2");
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeinfo) {

    }

    /**
     * 查询关系链回调
     *
     * @param ret
     */
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
    }
}
