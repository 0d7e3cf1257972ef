package org.cocos2dx.javascript;

import base.org.hygame.fzgd.BaseJSJAVABridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSJAVABridge extends BaseJSJAVABridge {
	/**
	 * Calls the JS function name with one string argument, e.g. loginCallback("").
	 */
	public static void callJs(String name, String arg) {
		Cocos2dxJavascriptJavaBridge.evalString(name + "(\"" + arg + "\")");
	}
}
