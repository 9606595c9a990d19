/*
 * Static wrappers that send ad loader messages to android.util.Log at the debug, info and error
 * levels.
 */
package unnamed;

import android.util.Log;

/**
 * The ad loaders' log.
 */
public final class AdLog {
    private AdLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
