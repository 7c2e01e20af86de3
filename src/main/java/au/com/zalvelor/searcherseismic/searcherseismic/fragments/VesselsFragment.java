/*
 * Downloads vessels on a background thread started in onCreate, then posts the result to the main
 * thread, where showVessels keeps it and fills the list with the vessel names. The kept list and
 * the adapter share row positions, so onListItemClick reads the tapped vessel at the same index
 * and opens a dialog at its coordinates. A failed download gives an empty list, which still sets
 * an adapter, so the list always leaves its loading state.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.zalvelor.searcherseismic.searcherseismic.dialogs.VesselDialog;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.FeedService;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.Vessel;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the vessels off the main thread and lists their names; a tapped vessel opens its
 * VesselDialog.
 */
public class VesselsFragment extends ListFragment {

    private static final String TAG = "VesselsFragment";

    /**
     * Stays empty until showVessels replaces it, and its order must match the adapter's rows,
     * since clicks index into it by position.
     */
    private List<Vessel> vessels = new ArrayList<Vessel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here on the main thread, while the fragment is attached, because getContext
        // returns null once it is detached.
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Vessel> downloaded = new ArrayList<Vessel>();
                try {
                    // On IOException the empty list stays, so the main thread still gets a list
                    // and sets an adapter with no rows.
                    downloaded = FeedService.getVessels(context, 0);
                } catch (IOException e) {
                    Log.e(TAG, "The vessels could not be downloaded", e);
                }
                final List<Vessel> result = downloaded;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showVessels(result);
                    }
                });
            }
        }).start();
    }

    private void showVessels(List<Vessel> result) {
        // The post may run after the fragment has been detached, and returning then avoids using a
        // null context.
        if (!isAdded()) {
            return;
        }
        vessels = result;
        List<String> names = new ArrayList<String>();
        for (Vessel vessel : vessels) {
            names.add(vessel.vessel_name);
        }
        setListAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Vessel vessel = vessels.get(position);
        // Coordinates are kept as strings, so parseDouble throws here on a null or malformed
        // value.
        LatLng latLng = new LatLng(Double.parseDouble(vessel.latitude), Double.parseDouble(vessel.longitude));
        VesselDialog.newInstance(vessel.vessel_name, latLng, getContext())
                .show(getChildFragmentManager(), "vessel");
    }
}
