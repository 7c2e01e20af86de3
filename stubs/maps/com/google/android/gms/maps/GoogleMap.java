// Stand-in for Google Maps' client library, which only works through the Google Play services app
// and its map renderer. A plain panel writes out what the map would draw.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the camera and the markers; its fragment's panel shows them. Map type and style change
 * nothing on a plain panel.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final SupportMapFragment fragment;
    private CameraUpdate camera;
    private final List<Marker> markers = new ArrayList<Marker>();

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empty here, so the type changes nothing; the real map switches what it draws, such as to
     * satellite or terrain.
     */
    public void setMapType(int type) {
    }

    /**
     * Always true here and the style is ignored; the real map returns false when it finds problems
     * in the style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        fragment.draw();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                fragment.draw();
            }
        });
        markers.add(marker);
        fragment.draw();
        return marker;
    }

    /**
     * What the map shows: its centre and zoom, then the title of each marker whose info window
     * is open.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (camera != null) {
            text.append(String.format(Locale.US, "centre %s, %s zoom %s",
                    camera.target.latitude, camera.target.longitude, camera.zoom));
        }
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                text.append('\n').append(marker.getTitle());
            }
        }
        return text.toString();
    }
}
