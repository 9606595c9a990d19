/*
 * Posts each callback onto the main looper, so callers on any thread receive results on the UI
 * thread, after the current call has returned.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to their callbacks on the main thread.
 */
public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    public static <T> void success(final ResultCallback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    public static void fail(final ResultCallback<?> callback, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(msg));
    }
}
