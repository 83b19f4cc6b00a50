package com.melvetec.tv.tvthai.utility;

import android.util.LruCache;

/**
 * Keeps the most recently used strings up to maxSize characters, keys included.
 */
public class StringLruCache extends LruCache<String, String> {

    public StringLruCache(long maxSize) {
        super((int) maxSize);
    }

    @Override
    protected int sizeOf(String key, String value) {
        return key.length() + value.length();
    }
}
