// Stand-in for the kunong helper library's event locker (not served): tasks wait until the keys
// they need are released with b(key).
package kunong.android.library.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class c {

    private final Set<String> mLocked = new HashSet<>();
    private final List<Object[]> mWaiting = new ArrayList<>();

    public c(String... keys) {
        mLocked.addAll(Arrays.asList(keys));
    }

    /** Runs the task once every key is released. */
    public void a(Runnable task) {
        a(null, task);
    }

    /** Runs the task once the given key is released. */
    public void a(String key, Runnable task) {
        if (key == null ? mLocked.isEmpty() : !mLocked.contains(key)) {
            task.run();
        } else {
            mWaiting.add(new Object[]{key, task});
        }
    }

    public void b(String key) {
        mLocked.remove(key);
        List<Object[]> waiting = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (Object[] entry : waiting) {
            a((String) entry[0], (Runnable) entry[1]);
        }
    }
}
