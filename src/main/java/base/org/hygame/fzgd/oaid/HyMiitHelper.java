package base.org.hygame.fzgd.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Reads the device's OAID from the device's identifier service.
 */
public class HyMiitHelper {
	private static final HyMiitHelper instance = new HyMiitHelper();

	public static HyMiitHelper getInstance() {
		return instance;
	}

	public String getOaidStr(Context context) {
		return MdidSdkHelper.getOAID(context);
	}
}
