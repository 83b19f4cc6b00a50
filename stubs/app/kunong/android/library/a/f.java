// Stand-in for the kunong helper library's task (not served): run() works off the main thread,
// onCompleted(result) follows on the main thread.
package kunong.android.library.a;

public abstract class f<Params, Result> {

    final Params[] mParams;

    @SafeVarargs
    public f(Params... params) {
        mParams = params;
    }

    public abstract Result run(Params... params);

    public void onCompleted(Result result) {
    }
}
