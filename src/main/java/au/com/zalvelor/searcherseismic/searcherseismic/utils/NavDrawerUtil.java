/*
 * Takes a navigation drawer header view and looks up one child by drawerLogin, discarding the
 * result.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import android.view.View;

public class NavDrawerUtil {
    public static void setHeaderValues(View header, int drawerLogin, int drawerLogout, int drawerLogin2, int drawerLogout2, int img) {

        header.findViewById(drawerLogin);


    }


}
