/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here).
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface AntiAddictListener {
	void onLoginLimitNotify(AntiAddictRet ret);

	void onTimeLimitNotify(AntiAddictRet ret);
}
