// Stand-in for ExoMedia 4's error listener (ExoMedia 4 is not served).
package com.devbrackets.android.exomedia.a;

public interface c {
    boolean onError(Exception e);
}
