// Stand-in for the kunong helper library's task dispatcher (not served): add(task) queues tasks,
// dispatch() runs each queued task's run() off the main thread and its onCompleted on it.
package kunong.android.library.concurrent;

import java.util.ArrayList;
import java.util.List;

public class TaskDispatcher {

    private final List<Task<?, ?>> mTasks = new ArrayList<>();

    public void add(Task<?, ?> task) {
        mTasks.add(task);
    }

    public void dispatch() {
        for (Task<?, ?> task : mTasks) {
            start(task);
        }
        mTasks.clear();
    }

    private static <P, R> void start(final Task<P, R> task) {
        Async.BACKGROUND.execute(() -> {
            final R result = task.run(task.mParams);
            Async.MAIN.post(() -> task.onCompleted(result));
        });
    }
}
