/*
 * Picks cache use per request: none, hit only, or hit then reload.
 */
package com.melvetec.tv.tvthai.api;

public enum CacheMode {
    NONE,
    CACHE_ONLY,
    CACHE_AND_RELOAD
}
