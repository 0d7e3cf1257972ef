package base.org.hygame.fzgd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The named values shared between the game's JS and the native side. A key that was never set
 * reads as "".
 */
public class BaseJSJAVABridge {
	private static final Map<String, String> nativeVals = new ConcurrentHashMap<String, String>();

	public static void setNativeVal(String key, String value) {
		nativeVals.put(key, value);
	}

	public static String getNativeValByKey(String key) {
		return nativeVals.getOrDefault(key, "");
	}
}
