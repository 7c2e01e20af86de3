/*
 * Shows a dialog about one vessel, identified by the name passed to newInstance along with its
 * coordinates. onCreateView looks the vessel up in the local database and picks a detailed or a
 * reduced layout from the stored user's ispro flag. It then fills the text views and asks a map
 * fragment, held by the parent fragment's manager, for its map. When the map arrives, onMapReady
 * centres it on the passed coordinates and drops a titled pin. The dialog has to be shown from a
 * parent fragment whose fragment manager holds a SupportMapFragment with id map, and onDestroy
 * removes that map fragment again.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import au.com.zalvelor.searcherseismic.R;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.DBService;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.UserDetails;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.Vessel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Classe da Dialog
 */

public class VesselDialog extends DialogFragment implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady, so it stays null until the map fragment delivers its map.
     */
    GoogleMap mMap;
    /**
     * Kept across onCreateView calls, so a later call can still see the view built by an earlier
     * one.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from an earlier pass may still sit in its old container; detaching it lets it be
        // attached again if inflation below fails and that old view is returned.
        if (rootView != null) {

            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)

            {
                parent.removeView(rootView);

                Log.i("ATENCAO", "FRAGMENT REMOVED");
            } else {
                Log.i("ATENCAO", "FRAGMENT NOT REMOVED");

            }
        }
        DBService db = new DBService(getContext());
        Vessel vessel = db.findByNome(getArguments().getString("descricao"));
        UserDetails ud = db.getUserDetails();
        if (vessel != null) {
            String info = "";
            // Pro users get the layout with client and survey fields and a combined heading, for
            // example cog 245 and sog 4.5 give "245 @ 4.5 kts"; any other ispro value gives the
            // free layout showing cog alone.
            if (ud.ispro.equals("Yes")) {
                try {
                    rootView = inflater.inflate(R.layout.dialog_vessel, container, false);

                } catch (InflateException e) {

                }
                if (rootView !=null){
                TextView client = rootView.findViewById(R.id.client);
                TextView survey = rootView.findViewById(R.id.survey);
                    client.setText(vessel.client);
                    survey.setText(vessel.survey_name);
                    info = String.format("%s @ %s kts", vessel.cog, vessel.sog);

                }
            } else {
                try {
                    rootView = inflater.inflate(R.layout.dialog_vessel_free, container, false);
                    info = vessel.cog;
                } catch (InflateException e) {

                }
            }

            Log.i("VESSEL DIALOG",getArguments().getString("descricao"));

            // getMapAsync returns at once and onMapReady runs later, so the pin is placed after
            // this method has returned.
            SupportMapFragment mapFragment = (SupportMapFragment) getParentFragment().getFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            if (rootView != null){
                TextView company = rootView.findViewById(R.id.company);
                TextView cogsog = rootView.findViewById(R.id.heading);
                TextView update = rootView.findViewById(R.id.time);

                company.setText(vessel.company_name);
                cogsog.setText(info);
                update.setText(vessel.age);
            }

            Log.i("ATENCAO NOVO",vessel.vessel_name);
        }

        // Window.requestFeature must be called before the window's content is set, so it runs
        // here, before the dialog receives the returned view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                        getContext(), R.raw.map_style));

        // The position comes from the arguments, not from the stored vessel row, and the camera
        // opens at zoom level 5.
        LatLng vessel = new LatLng(getArguments().getDouble("latitude"), getArguments().getDouble("longitude"));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(vessel, 5));

        MarkerOptions mo = new MarkerOptions();
        mo.position(vessel);
        mo.title(getArguments().getString("descricao"));
        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
        Marker marker = mMap.addMarker(mo);
        marker.showInfoWindow();

    }

    /**
     * Stores the name under descricao, which onCreateView uses to look up the vessel and
     * onMapReady uses as the marker title, and stores the coordinates as doubles; the context
     * argument is not kept.
     */
    public static VesselDialog newInstance(String descricao, LatLng latlng, Context context) {

        VesselDialog dialog = new VesselDialog();
        Bundle bundle = new Bundle();
        bundle.putString("descricao", descricao);
        bundle.putDouble("longitude", latlng.longitude);
        bundle.putDouble("latitude", latlng.latitude);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keep a retained dialog from being dismissed along with its view
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SupportMapFragment f = (SupportMapFragment) getParentFragment().getFragmentManager()
                .findFragmentById(R.id.map);


        // Only a resumed map fragment is removed; otherwise no transaction is committed.
        if (f != null && f.isResumed()) {
            getParentFragment().getFragmentManager().beginTransaction().remove(f).commit();
        }
        super.onDestroy();
    }
}
