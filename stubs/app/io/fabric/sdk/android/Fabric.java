// Stand-in for Fabric (a crash-report service that can't be had here): it keeps the kits it was
// started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;
    private final List<Object> mKits;

    private Fabric(List<Object> kits) {
        mKits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        sInstance = new Fabric(Arrays.asList(kits));
        return sInstance;
    }

    public static synchronized <T> T getKit(Class<T> cls) {
        for (Object kit : sInstance.mKits) {
            if (cls.isInstance(kit)) {
                return cls.cast(kit);
            }
        }
        return null;
    }
}
