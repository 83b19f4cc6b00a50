package com.melvetec.tv.tvthai.api;

/**
 * The envelope of every answer: response code, message and data. Any code but CODE_OK is an error.
 */
public class Body<T> {

    public static final int CODE_OK = 200;

    private int responseCode;
    private String message;
    private T data;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isError() {
        return responseCode != CODE_OK;
    }
}
