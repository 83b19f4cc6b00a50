// Stand-in for the kunong helper library's task dispatcher (not served): a(task) queues tasks,
// a() runs each queued task's run() off the main thread and its onCompleted on it.
package kunong.android.library.a;

import java.util.ArrayList;
import java.util.List;

public class g {

    private final List<f<?, ?>> mTasks = new ArrayList<>();

    public void a(f<?, ?> task) {
        mTasks.add(task);
    }

    public void a() {
        for (f<?, ?> task : mTasks) {
            dispatch(task);
        }
        mTasks.clear();
    }

    private static <P, R> void dispatch(final f<P, R> task) {
        a.BACKGROUND.execute(() -> {
            final R result = task.run(task.mParams);
            a.MAIN.post(() -> task.onCompleted(result));
        });
    }
}
