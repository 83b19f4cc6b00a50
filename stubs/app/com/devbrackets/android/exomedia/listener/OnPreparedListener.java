// Stand-in for ExoMedia 4's prepared listener (ExoMedia 4 is not served).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
