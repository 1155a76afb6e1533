/*
 * Stand-in for Google Maps' CameraUpdateFactory: the camera moves the screens ask for.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition from(CameraPosition current) {
                return new CameraPosition(latLng, zoom);
            }
        });
    }

    /**
     * Centres on the bounds. Nothing is drawn here, so the padding and the zoom that would fit
     * the bounds on screen play no part: the zoom stays.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition from(CameraPosition current) {
                return new CameraPosition(bounds.getCenter(), current.zoom);
            }
        });
    }
}
