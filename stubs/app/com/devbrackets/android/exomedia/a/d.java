// Stand-in for ExoMedia 4's prepared listener (ExoMedia 4 is not served).
package com.devbrackets.android.exomedia.a;

public interface d {
    void onPrepared();
}
