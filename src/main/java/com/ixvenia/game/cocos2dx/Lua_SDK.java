package com.ixvenia.game.cocos2dx;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * What the Lua side's Java calls run against.
 */
public class Lua_SDK {
	/** The running game activity, set by AppActivity.onCreate. */
	public static Cocos2dxActivity context;
}
