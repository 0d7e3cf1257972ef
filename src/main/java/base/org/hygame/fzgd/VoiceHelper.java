package base.org.hygame.fzgd;

import android.app.Activity;
import android.content.Context;

/**
 * The game's voice helper. Only init is called: it keeps the application context.
 */
public class VoiceHelper {
	private static final VoiceHelper instance = new VoiceHelper();
	private Context context;

	public static VoiceHelper getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		context = activity.getApplicationContext();
	}
}
