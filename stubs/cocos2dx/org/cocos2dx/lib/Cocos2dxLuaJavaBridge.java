/*
 * Stand-in for the cocos2d-x Lua bridge: there is no Lua VM, so each call a Lua global function
 * would get is recorded and printed.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	/** Every message sent to Lua, in order, as "function value". */
	public static final List<String> messages = new ArrayList<String>();

	/**
	 * Always 0; no Lua function runs.
	 */
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		synchronized (messages) {
			messages.add(luaFunctionName + " " + value);
		}
		System.out.println("Lua " + luaFunctionName + " <- " + value);
		return 0;
	}
}
