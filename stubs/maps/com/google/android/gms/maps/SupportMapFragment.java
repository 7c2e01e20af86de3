// Stand-in for Google Maps' client library, which only works through the Google Play services app
// and its map renderer. A plain panel writes out what the map would draw.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A fragment whose view is a plain sea-blue panel with the map's state written on it.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);
    private TextView panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panel = new TextView(inflater.getContext());
        panel.setBackgroundColor(Color.rgb(0xaa, 0xd3, 0xdf));
        panel.setTextColor(Color.BLACK);
        draw();
        return panel;
    }

    /**
     * Hands the map to the callback on the main looper.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void draw() {
        if (panel != null) {
            panel.setText(map.toString());
        }
    }
}
