/*
 * Two callbacks per result: background parse first, then completion.
 */
package com.melvetec.tv.tvthai.api;

public interface HttpRequestListener {
    void onCompletedInBackground(HttpResponse response);

    void onCompleted(HttpResponse response);
}
