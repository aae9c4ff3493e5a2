/*
 * Sets up the game process: BaseGlobal is filled before LXApplication starts. The overrides supply
 * the storage folder name, return true for exception catching, and pass BaseGlobal's channel key
 * and soft id as key values.
 */
package com.tencent.tmgp.csbywpb;

import com.ixvenia.app.LXApplication;
import com.ixvenia.config.BaseGlobal;

/**
 * The game's Application: starts the ixvenia framework for the whole process.
 */
public class GameApplication extends LXApplication {

	@Override
	public void onCreate() {
		// BaseGlobal's preferences, channel key and version are read first, so the keys below come
		// from them.
		BaseGlobal.init(this);
		super.onCreate();
	}

	@Override
	public String getExStoragePath() {
		return "csbywpb";
	}

	@Override
	public boolean getExceptionCaught() {
		return true;
	}

	@Override
	public String getChannelKey() {
		return BaseGlobal.getChannelKey();
	}

	@Override
	public String getKeyValue() {
		return BaseGlobal.getSoftId();
	}
}
