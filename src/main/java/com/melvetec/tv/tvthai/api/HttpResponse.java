/*
 * Raw response text plus outcome; text is null when no body was read.
 */
package com.melvetec.tv.tvthai.api;

public class HttpResponse {
    public String result;
    public ResponseType type;
}
