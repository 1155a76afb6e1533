/*
 * Stand-in for Google Maps' MapsInitializer: there is no renderer to load here, so it always
 * succeeds (0, Google's success code).
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
