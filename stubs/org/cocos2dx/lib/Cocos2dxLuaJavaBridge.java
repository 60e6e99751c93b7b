// Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so each call writes one line to the
// Android log under its own tag, where whoever plays the Lua side reads it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("callLuaFunctionWithString", luaFunctionId + ":" + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i("releaseLuaFunction", String.valueOf(luaFunctionId));
		return 0;
	}
}
