/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here).
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret = 1;
	public int flag = 0;
	public int payState = -1;
}
