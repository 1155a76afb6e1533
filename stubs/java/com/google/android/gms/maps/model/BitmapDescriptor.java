/*
 * Stand-in for Google Maps' BitmapDescriptor: the image a marker would be drawn with; nothing is
 * drawn here, so it holds nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
