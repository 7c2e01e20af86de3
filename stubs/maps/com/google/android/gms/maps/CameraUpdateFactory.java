// Stand-in for Google Maps' client library, which only works through the Google Play services app
// and its map renderer. A plain panel writes out what the map would draw.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
