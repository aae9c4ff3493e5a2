/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here).
 */
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
	public int ret = 0;
	public int type = 0;
	public int modal = 0;
	public String content = "";
	public String url = "";
	public String ruleFamily = "";
}
