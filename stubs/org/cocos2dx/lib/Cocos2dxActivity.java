// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it keeps the window's
// focus and runs GL-thread work at once, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public boolean hasFocus = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.hasFocus = hasFocus;
	}

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
