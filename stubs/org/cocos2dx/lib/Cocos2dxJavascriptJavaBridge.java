// Stand-in for the game engine's JS bridge: the engine and its JS VM are not part of this project,
// so each script handed to the VM is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String script) {
		Log.d("Cocos2dxJS", script);
	}
}
