package com.melvetec.tv.tvthai.api;

import com.squareup.okhttp.e;

public class RequestCall {

    private e mCall;
    private boolean mWillCancel;
    private boolean mIsCompleted;

    protected RequestCall() {

    }

    public boolean cancel() {
        if (mCall == null && !mWillCancel) {
            mWillCancel = true;
            return true;
        }
        if (mCall != null && !mCall.b() && !mIsCompleted) {
            mCall.a();
            return true;
        }
        return false;
    }

    protected void setCall(e call) {
        mCall = call;
        if (mWillCancel) {
            mWillCancel = false;
            mCall.a();
        }
    }

    public boolean isCanceled() {
        return mWillCancel || mCall != null && mCall.b();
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
        mWillCancel = false;
    }

}
