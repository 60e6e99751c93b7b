package air.com.belridex.android.ChinesePokerMobile.util;

import android.os.Environment;

public class BelridexUtil {
	// free bytes the external storage needs for the game's downloads
	public static final long MIN_EXTERNAL_STORAGE_FREE = 10L * 1024 * 1024;

	public static boolean isSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExternalStorageEnough() {
		return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_EXTERNAL_STORAGE_FREE;
	}
}
