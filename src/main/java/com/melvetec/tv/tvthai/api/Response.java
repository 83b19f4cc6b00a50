/*
 * Pairs an outcome with the parsed body; isPresent needs non-null data.
 */
package com.melvetec.tv.tvthai.api;

public class Response<T> {
    public ResponseType type;
    public Body<T> body;

    public boolean isPresent() {
        return body != null && body.getData() != null;
    }
}
