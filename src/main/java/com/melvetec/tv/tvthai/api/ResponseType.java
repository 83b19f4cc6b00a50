/*
 * Outcome of a request: success, cancellation, or any other failure.
 */
package com.melvetec.tv.tvthai.api;

public enum ResponseType {
    OK, CANCELED, FAILED;
}
