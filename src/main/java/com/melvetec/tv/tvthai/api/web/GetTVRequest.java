/*
 * Fetches the popular-TV list: the request URL is API.BASE_URL plus "getPopular". The body is
 * parsed into a Response of Data off the main callback, then passed to the Listener in
 * onCompleted. It works the same way as the schedule request and has the same Data shape.
 */
package com.melvetec.tv.tvthai.api.web;

import com.google.gson.annotations.SerializedName;
import com.melvetec.tv.tvthai.api.API;
import com.melvetec.tv.tvthai.api.HttpRequest;
import com.melvetec.tv.tvthai.api.HttpRequestListener;
import com.melvetec.tv.tvthai.api.HttpResponse;
import com.melvetec.tv.tvthai.api.RequestCall;
import com.melvetec.tv.tvthai.api.Response;
import com.melvetec.tv.tvthai.model.TVModel;

import java.util.List;

public class GetTVRequest {

    private static final String SUB_URL = "getPopular";

    public static RequestCall request(final Listener listener) {
        HttpRequest.RequestData data = new HttpRequest.RequestData();
        data.setUrl(API.BASE_URL + SUB_URL);

        return HttpRequest.request(data, new HttpRequestListener() {
            // Set by the background callback and read by onCompleted; it stays null if parsing
            // never ran.
            private Response<Data> response;

            @Override
            public void onCompletedInBackground(HttpResponse response) {
                this.response = API.toResponse(Data.class, response);
            }

            @Override
            public void onCompleted(HttpResponse httpResponse) {
                // Without a listener the request still runs, but its result is dropped.
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    public interface Listener {
        void onComplete(Response<Data> response);
    }

    public class Data {
        /**
         * Maps the response's "tv" array onto this list.
         */
        @SerializedName("tv")
        public List<TVModel> tvModelList;
    }
}
