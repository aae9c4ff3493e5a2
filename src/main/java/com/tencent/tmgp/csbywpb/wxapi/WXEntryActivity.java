package com.tencent.tmgp.csbywpb.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

/**
 * 基于YSDK的WX 登录回调类
 *
 */
public class WXEntryActivity extends YSDKWXEntryActivity {
}
