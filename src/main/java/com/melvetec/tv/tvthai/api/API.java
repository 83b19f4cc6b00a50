/*
 * Turns raw HTTP results into typed Response objects and gives one entry point for each web
 * request. toResponse reads the JSON text of an OK result into a Body holding a response code, a
 * message and data, with the data mapped to the caller's class by a Gson that applies the Exclude
 * annotation per direction. The request methods pass their listeners to the request classes in the
 * web package and return the RequestCall those give back, so callers can cancel.
 */
package com.melvetec.tv.tvthai.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvetec.tv.tvthai.api.web.ForceUpdateRequest;
import com.melvetec.tv.tvthai.api.web.GetChannelRequest;
import com.melvetec.tv.tvthai.api.web.GetScheduleRequest;
import com.melvetec.tv.tvthai.api.web.GetTVRequest;
import com.melvetec.tv.tvthai.api.web.UpdateNotificationRequest;

import kunong.android.library.gson.AnnotationExclusionStrategy;
import kunong.android.library.gson.annotation.Exclude;

public class API {

    // The system property tvthai.baseUrl points the app at another server.
    public static final String BASE_URL = System.getProperty("tvthai.baseUrl", "http://203.0.113.10/comic/public/tv/thailand/");
    public static final String MAIN_URL = "http://203.0.113.10/comic/public/tv/thailand/";

    /**
     * Named values for the response code that toResponse reads into a Body.
     */
    public static final int CODE_FORCE_UPDATE = 300;
    public static final int CODE_MAINTANACE = 400;

    /**
     * Builds a new Gson on each call, with one exclusion strategy for writing and another for
     * reading, each driven by the Exclude annotation's direction.
     */
    public static Gson getGson() {
        return new GsonBuilder().addSerializationExclusionStrategy(new AnnotationExclusionStrategy(Exclude.Direction.SERIALIZE)).addDeserializationExclusionStrategy(new AnnotationExclusionStrategy(Exclude.Direction.DESERIALIZE)).create();
    }

    public static <T> Response<T> toResponse(Class<T> cls, HttpResponse result) {
        return API.toResponse(cls, result, false);
    }

    /**
     * Only an OK result gets a body; for CANCELED or FAILED the response carries just the type and
     * body stays null.
     */
    public static <T> Response<T> toResponse(Class<T> cls, HttpResponse result, boolean decryption) {

        Response<T> response = new Response<>();
        response.type = result.type;

        if (result.type == ResponseType.OK) {
            try {
                Log.e("API result", result.result);
                JsonObject jsonObject = new JsonParser().parse(result.result).getAsJsonObject();
                Gson gson = API.getGson();
                Body<T> body = new Body<>();
                // The body is attached before it is filled, so it stays on the response even when
                // a later step throws.
                response.body = body;
                // A missing response or message key makes get return null and the next call throw,
                // which the catch turns into FAILED.
                body.setResponseCode(jsonObject.get("response").getAsInt());
                body.setMessage(jsonObject.get("message").getAsString());
                body.setData(gson.fromJson(jsonObject.get("data"), cls));
            } catch (Exception ex) {
                ex.printStackTrace();
                // An answer that can't be read is a failed one, whatever parts of it were read.
                response.type = ResponseType.FAILED;
            }
        }

        return response;
    }

    /**
     * Each request method hands back the RequestCall of the underlying request so the caller can
     * cancel it.
     */
    public static RequestCall requestTV(final GetTVRequest.Listener listener) {
        return GetTVRequest.request(listener);
    }

    public static RequestCall requestSchedule(final GetScheduleRequest.Listener listener) {
        return GetScheduleRequest.request(listener);
    }

    public static RequestCall requestChannel(final String channelId, final String uuid, final GetChannelRequest.Listener listener) {
        return GetChannelRequest.Companion.request(channelId, uuid, listener);
    }

    public static RequestCall requestUpdateNotification(final String token, final String userId, final UpdateNotificationRequest.Listener listener) {
        return UpdateNotificationRequest.Companion.request(token, userId, listener);
    }

    public static RequestCall requestForceUpdate(final ForceUpdateRequest.Listener listener) {
        return ForceUpdateRequest.Companion.request(listener);
    }


}
