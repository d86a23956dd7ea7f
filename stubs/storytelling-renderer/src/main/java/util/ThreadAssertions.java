// Stand-in for the storytelling engine's page renderer (not available here).
package util;

import android.os.Looper;

public final class ThreadAssertions {
    private ThreadAssertions() {
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
