// Stand-in for the kunong helper library's background runner (not served):
// a(first).b(second) runs first off the main thread, then second on the main thread.
package kunong.android.library.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {

    static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable mFirst;

    private a(Runnable first) {
        mFirst = first;
    }

    public static a a(Runnable first) {
        return new a(first);
    }

    public void b(final Runnable second) {
        BACKGROUND.execute(() -> {
            mFirst.run();
            MAIN.post(second);
        });
    }
}
