/*
 * Adapts raw HttpRequest callbacks into a typed Response for subclasses. request builds fresh
 * RequestData from the supplier on each call and registers this object as the listener.
 * onCompletedInBackground parses the result into mResponse, and onCompleted then passes that
 * stored response to the abstract onCompleted, so the two callbacks must arrive in that order for
 * each result. Because mResponse is a single field, each new result replaces the previous one.
 */
package com.melvetec.tv.tvthai.api;

import java8.util.function.Supplier;

public abstract class HttpTokenRequest<T>  implements HttpRequestListener {

    public static final int MAX_RETRY_TIME = 1;

    private final Class<T> mCls;
    private final boolean mUseDecryption;
    private final Supplier<HttpRequest.RequestData> mDataSupplier;
    private int mRetryNumber = 0;
    /**
     * Set by the background callback and read by the completion callback for the same result.
     */
    private Response<T> mResponse;

    public HttpTokenRequest(final Class<T> cls, final boolean useDecryption, final Supplier<HttpRequest.RequestData> dataSupplier) {
        mCls = cls;
        mUseDecryption = useDecryption;
        mDataSupplier = dataSupplier;
    }

    public HttpTokenRequest(final Class<T> cls, final Supplier<HttpRequest.RequestData> dataSupplier) {
        this(cls, false, dataSupplier);
    }

    public final RequestCall request() {
        return HttpRequest.request(mDataSupplier.get(), this);
    }

    protected Response<T> getResponse(HttpResponse result) {
        return API.toResponse(mCls, result, mUseDecryption);
    }

    @Override
    public final void onCompletedInBackground(HttpResponse result) {
        mResponse = getResponse(result);
    }

    @Override
    public final void onCompleted(HttpResponse result) {

        if (mResponse != null && mResponse.type == ResponseType.OK && mResponse.body != null) {
            if (mResponse.body.isError()) {
                mResponse.body.getResponseCode();
            }
        }
        onCompleted(mResponse);
    }

    public abstract void onCompleted(Response<T> response);

    /**
     * The retry count is only changed by callers through these methods.
     */
    public void stepRetryNumber() {
        mRetryNumber++;
    }

    public int getRetryNumber() {
        return mRetryNumber;
    }

    public void setRetryNumber(int retryNumber) {
        mRetryNumber = retryNumber;
    }

}
