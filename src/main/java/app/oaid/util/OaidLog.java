/*
 * Writes each lookup message to logcat at debug level under the given tag.
 */
package app.oaid.util;

import android.util.Log;

public class OaidLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
