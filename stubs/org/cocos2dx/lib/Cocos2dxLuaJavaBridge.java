/*
 * Stand-in for the Cocos2d-x Lua bridge (the Lua engine is not rebuilt here). It keeps and logs
 * what each Lua function handle was handed, and which handles are retained, so a run can read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";
	private static final Map<Integer, List<String>> calls = new HashMap<Integer, List<String>>();
	private static final Set<Integer> retained = new HashSet<Integer>();

	/**
	 * Only records the value and returns 0; in Cocos2d-x this is a native call that runs the Lua
	 * function and returns its result.
	 */
	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "lua function " + luaFunctionId + " <- " + value);
		if (!calls.containsKey(luaFunctionId)) {
			calls.put(luaFunctionId, new ArrayList<String>());
		}
		calls.get(luaFunctionId).add(value);
		return 0;
	}

	public static synchronized int retainLuaFunction(int luaFunctionId) {
		retained.add(luaFunctionId);
		return 0;
	}

	public static synchronized int releaseLuaFunction(int luaFunctionId) {
		retained.remove(luaFunctionId);
		return 0;
	}

	/** What the Lua function was handed, oldest first. */
	public static synchronized List<String> getCalls(int luaFunctionId) {
		List<String> values = calls.get(luaFunctionId);
		return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
	}

	public static synchronized boolean isRetained(int luaFunctionId) {
		return retained.contains(luaFunctionId);
	}

	public static synchronized void clear() {
		calls.clear();
		retained.clear();
	}
}
