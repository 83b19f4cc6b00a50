/*
 * Lets a caller cancel a request, whether or not its OkHttp Call exists yet.
 */
package com.melvetec.tv.tvthai.api;

import com.squareup.okhttp.Call;

public class RequestCall {

    private Call mCall;
    private boolean mWillCancel;
    private boolean mIsCompleted;

    protected RequestCall() {

    }

    /**
     * Before setCall, a cancel is remembered and applied when the Call arrives; it returns false
     * if a cancel is already pending, the Call is cancelled, or the request is complete.
     */
    public boolean cancel() {
        if (mCall == null && !mWillCancel) {
            mWillCancel = true;
            return true;
        }
        if (mCall != null && !mCall.isCanceled() && !mIsCompleted) {
            mCall.cancel();
            return true;
        }
        return false;
    }

    protected void setCall(Call call) {
        mCall = call;
        if (mWillCancel) {
            mWillCancel = false;
            mCall.cancel();
        }
    }

    public boolean isCanceled() {
        // A pending cancel counts as cancelled, which lets HttpRequest skip the network after the
        // cache lookup.
        return mWillCancel || mCall != null && mCall.isCanceled();
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    protected void setCompleted(boolean status) {
        mIsCompleted = status;
    }

    protected void clear() {
        mCall = null;
        mIsCompleted = false;
    }

}
