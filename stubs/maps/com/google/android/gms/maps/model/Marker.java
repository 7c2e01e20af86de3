// Stand-in for Google Maps' client library, which only works through the Google Play services app
// and its map renderer. A plain panel writes out what the map would draw.
package com.google.android.gms.maps.model;

/**
 * A marker added to a map; the map redraws when its info window opens.
 */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public String getTitle() {
        return options.title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        // Never cleared here; the real map shows only one info window at a time.
        infoWindowShown = true;
        redraw.run();
    }
}
