// Stand-in for the XinGe push SDK's settings (the SDK and its server are not to be had here).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	// the stand-in writes no debug log, so there is nothing to switch
	public static void enableDebug(Context context, boolean enable) {
	}
}
