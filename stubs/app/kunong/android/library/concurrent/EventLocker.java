// Stand-in for the kunong helper library's event locker (not served): tasks wait until the keys
// they need are released with unlock(key).
package kunong.android.library.concurrent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventLocker {

    private final Set<String> mLocked = new HashSet<>();
    private final List<Object[]> mWaiting = new ArrayList<>();

    public EventLocker(String... keys) {
        mLocked.addAll(Arrays.asList(keys));
    }

    /** Runs the task once every key is released. */
    public void run(Runnable task) {
        run(null, task);
    }

    /** Runs the task once the given key is released. */
    public void run(String key, Runnable task) {
        if (key == null ? mLocked.isEmpty() : !mLocked.contains(key)) {
            task.run();
        } else {
            mWaiting.add(new Object[]{key, task});
        }
    }

    public void unlock(String key) {
        mLocked.remove(key);
        List<Object[]> waiting = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (Object[] entry : waiting) {
            run((String) entry[0], (Runnable) entry[1]);
        }
    }
}
