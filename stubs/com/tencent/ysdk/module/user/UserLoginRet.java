/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here).
 */
package com.tencent.ysdk.module.user;

/** The login record: flag 0 and ret 0 for a signed-in user. */
public class UserLoginRet {
	public int ret = 1;
	public int flag = -1;
	public String msg = "";
	public int platform = 0;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public int loginType = 0;
	String accessToken = "";
	String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setTokens(String access, String pay) {
		accessToken = access;
		payToken = pay;
	}

	public void copyTo(UserLoginRet other) {
		other.ret = ret;
		other.flag = flag;
		other.msg = msg;
		other.platform = platform;
		other.open_id = open_id;
		other.pf = pf;
		other.pf_key = pf_key;
		other.loginType = loginType;
		other.accessToken = accessToken;
		other.payToken = payToken;
	}

	@Override
	public String toString() {
		return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", open_id=" + open_id
				+ ", pf=" + pf + ", loginType=" + loginType + "}";
	}
}
