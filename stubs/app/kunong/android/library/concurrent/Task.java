// Stand-in for the kunong helper library's task (not served): run() works off the main thread,
// onCompleted(result) follows on the main thread.
package kunong.android.library.concurrent;

public abstract class Task<Params, Result> {

    final Params[] mParams;

    @SafeVarargs
    public Task(Params... params) {
        mParams = params;
    }

    public abstract Result run(Params... params);

    public void onCompleted(Result result) {
    }
}
