/*
 * Runs HTTP requests through one shared OkHttp client, with an optional string cache keyed on URL
 * and parameters. request looks up the cache in the background, then on the main thread either
 * reports a cancel, delivers a cached answer or starts the network call; with CACHE_AND_RELOAD a
 * hit is delivered first and a network call follows. When caching is on, a successful network
 * answer is written to the cache before the listener hears of it. Every result, from cache or
 * network, reaches the listener through onRequestComplete.
 */
package com.melvetec.tv.tvthai.api;

import android.util.Log;

import com.koushikdutta.async.util.FileCache;
import com.melvetec.tv.tvthai.helper.FileHelper;
import com.melvetec.tv.tvthai.utility.StringLruCache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kunong.android.library.concurrent.Async;
import kunong.android.library.concurrent.Task;
import kunong.android.library.concurrent.TaskDispatcher;

public class HttpRequest {

    private final static String BASIC_AUTH_USERNAME = "username";
    private final static String BASIC_AUTH_PASSWORD = "password";

    /**
     * One client shared by every request, so settings made on it apply to all calls.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    private static final StringLruCache mRequestCache = new StringLruCache(2097152L);

    /**
     * A cache miss always goes to the network, even in CACHE_ONLY mode; only a hit can skip it.
     */
    public static RequestCall request(final RequestData requestData, final HttpRequestListener listener) {
        final RequestCall requestCall = new RequestCall();
        Log.e("call URL", requestData.getUrl());
        // Shared between the cache lookup and the network callback: the lookup fills it before the
        // network runnable can run, and the callback uses it as the cache key.
        final StringBuilder keyBuilder = new StringBuilder();
        final Runnable doRequestRunnable = () -> {
            Request.Builder builder = new Request.Builder();
            MultipartBuilder body = null;
            // Any non-empty params make the request a multipart POST; without params it is a plain
            // GET.
            if (requestData.params != null && requestData.params.size() > 0) {
                MultipartBuilder formBody = new MultipartBuilder().type(MultipartBuilder.FORM);
                for (Map.Entry<String, Object> entry : requestData.params.entrySet()) {
                    String name = entry.getKey();
                    Object val = entry.getValue();
                    // Null values are left out of the form, matching getKey, which also skips
                    // them.
                    if (val != null) {
                        if (val instanceof File) {
                            File file = (File) val;
                            formBody.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(FileHelper.getMimeType(file)), file));
                        } else {
                            formBody.addFormDataPart(name, val.toString());
                        }
                    }
                }
                body = formBody;
            }

            builder.url(requestData.url);
            if (body != null) {
                builder.post(body.build());
            }
            // The timeouts are set on the shared client on each request, 200 seconds each.
            mClient.setConnectTimeout(200L, TimeUnit.SECONDS);
            mClient.setReadTimeout(200L, TimeUnit.SECONDS);
            mClient.setWriteTimeout(200L, TimeUnit.SECONDS);
            Call call = mClient.newCall(builder.build());

            // Resets completion state so that a reload after a cached delivery starts fresh;
            // setCall then applies any cancel asked for before the Call existed.
            requestCall.clear();
            requestCall.setCall(call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // OkHttp reports a cancelled call through onFailure, so this check tells a
                    // cancel apart from a network error.
                    boolean isCanceled = call.isCanceled();
                    requestCall.setCompleted(true);
                    onRequestComplete(isCanceled ? ResponseType.CANCELED : ResponseType.FAILED, null, listener, null);
                }

                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    final AtomicReference<String> resultStringRef = new AtomicReference<>();
                    final AtomicReference<IOException> errorRef = new AtomicReference<>();
                    // Marked completed before the body is read, so RequestCall.cancel returns
                    // false from here on.
                    requestCall.setCompleted(true);
                    try {
                        resultStringRef.set(response.body().string());
                        // The body text is kept even for a status other than 200, so a FAILED
                        // response can still carry the server's text.
                        errorRef.set(response.code() == HttpURLConnection.HTTP_OK ? null : new IOException(response.toString()));
                    } catch (IOException e) {
                        errorRef.set(e);
                    }
                    final Runnable completionRunnable = () -> onRequestComplete(errorRef.get() == null ? ResponseType.OK : ResponseType.FAILED, resultStringRef.get(), listener, null);
                    // Only successful answers are cached, and only when the request asked for
                    // caching.
                    if (requestData.getCacheMode() != CacheMode.NONE && errorRef.get() == null) {
                        cacheRequest(keyBuilder.toString(), resultStringRef.get(), completionRunnable);
                    } else {
                        completionRunnable.run();
                    }
                }
            });
        };

        final AtomicBoolean isCached = new AtomicBoolean();
        final AtomicReference<String> resultStringRef = new AtomicReference<>();
        Async.inBackground(() -> {
            if (requestData.getCacheMode() != CacheMode.NONE) {
                String key = getKey(requestData.url, requestData.params);
                keyBuilder.append(key);
                String resultString = mRequestCache.get(keyBuilder.toString());
                resultStringRef.set(resultString);
                if (resultStringRef.get() != null) {
                    isCached.set(true);
                }
            }
        }).thenOnMainThread(() -> {
            // A cancel made before the network call existed is only remembered in RequestCall, so
            // it is reported here as CANCELED without any network traffic.
            if (requestCall.isCanceled()) {
                onRequestComplete(ResponseType.CANCELED, null, listener, null);
            } else if (isCached.get()) {
                // For CACHE_AND_RELOAD the network runnable is passed as completeListener, so the
                // listener is called twice: first with the cached text, then with the network
                // result.
                onRequestComplete(ResponseType.OK, resultStringRef.get(), listener, requestData.cacheMode != CacheMode.CACHE_AND_RELOAD ? null : doRequestRunnable);
            } else {
                doRequestRunnable.run();
            }
        });
        return requestCall;
    }

    /**
     * The listener's onCompletedInBackground is called in the task's run step and onCompleted in
     * its completion step, in that order; completeListener runs only after onCompleted.
     */
    private static void onRequestComplete(final ResponseType type, final String result, final HttpRequestListener listener, final Runnable completeListener) {
        final HttpResponse response = new HttpResponse();
        response.type = type;
        response.result = result;

        TaskDispatcher dispatcher = new TaskDispatcher();
        dispatcher.add(new Task<Void, Void>() {
            @Override
            public Void run(Void... params) {
                listener.onCompletedInBackground(response);
                return null;
            }

            @Override
            public void onCompleted(Void aVoid) {
                listener.onCompleted(response);

                if (completeListener != null) {
                    completeListener.run();
                }
            }
        });

        dispatcher.dispatch();
    }

    /**
     * Writes the cache in the background and runs the runnable after the write, so the listener
     * sees a result only once it is stored.
     */
    private static void cacheRequest(final String key, final String result, final Runnable runnable) {
        Async.inBackground(() -> {
            mRequestCache.put(key, result);
        }).thenOnMainThread(() -> {
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    /**
     * Uses the same getKey as request, so it removes the entry that a request with equal URL and
     * params would read.
     */
    public static void removeCache(RequestData requestData) {
        String key = getKey(requestData.url, requestData.params);
        mRequestCache.remove(key);
    }

    /**
     * Builds url plus "#name:value" for each non-null param in the map's iteration order, then
     * passes it through FileCache.toKeyString; for example url "u" with id=5 and x=null gives
     * "u#id:5", the same as id=5 alone.
     */
    public static String getKey(String url, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    String name = entry.getKey();
                    Object value = entry.getValue();
                    builder.append("#");
                    builder.append(name);
                    builder.append(":");
                    builder.append(value.toString());
                }
            }
        }
        return FileCache.toKeyString(builder.toString());
    }

    public static class RequestData {
        private String url;
        private Map<String, Object> params;
        private CacheMode cacheMode = CacheMode.NONE;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Map<String, Object> getParams() {
            return this.params;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public CacheMode getCacheMode() {
            return this.cacheMode;
        }

        public void setCacheMode(CacheMode cacheMode) {
            this.cacheMode = cacheMode;
        }
    }
}
