/*
 * Stand-in for Google Play services' LocationServices (the on-device location service can't run
 * here): hands out a FusedLocationProviderClient that works on Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
