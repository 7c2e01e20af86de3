// Stand-in for Google Maps' client library, which only works through the Google Play services app
// and its map renderer. A plain panel writes out what the map would draw.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
