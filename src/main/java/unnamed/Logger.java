/*
 * Static wrapper that writes request debug messages to android.util.Log.
 */
package unnamed;

import android.util.Log;

/**
 * The request code's log.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
