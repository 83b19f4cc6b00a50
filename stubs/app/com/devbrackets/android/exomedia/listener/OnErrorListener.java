// Stand-in for ExoMedia 4's error listener (ExoMedia 4 is not served).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
