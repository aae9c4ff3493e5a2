/*
 * Stand-in for Tencent YSDK (a sign-in and pay service that is not rebuilt here).
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None(0), WX(1), QQ(2), Guest(3);

	private final int value;

	ePlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}

	public static ePlatform getEnum(int value) {
		for (ePlatform platform : values()) {
			if (platform.value == value) {
				return platform;
			}
		}
		return None;
	}
}
