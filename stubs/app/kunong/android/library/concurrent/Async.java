// Stand-in for the kunong helper library's background runner (not served):
// inBackground(first).thenOnMainThread(second) runs first off the main thread, then second on the
// main thread.
package kunong.android.library.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Async {

    static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable mFirst;

    private Async(Runnable first) {
        mFirst = first;
    }

    public static Async inBackground(Runnable first) {
        return new Async(first);
    }

    public void thenOnMainThread(final Runnable second) {
        BACKGROUND.execute(() -> {
            mFirst.run();
            MAIN.post(second);
        });
    }
}
