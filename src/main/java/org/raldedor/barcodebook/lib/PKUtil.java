/*
 * Writes debug messages to the Android log at info level under the tag barcode.
 */
package org.raldedor.barcodebook.lib;

import android.util.Log;

/*
 * Utilクラス
 */
public class PKUtil {

	public static void log(String logStr) {
		// for debug log
		Log.i("barcode", "------------------>" + logStr);
	}
}
