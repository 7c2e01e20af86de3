/*
 * Gives the app's activities one shared step: subclasses call setUpToolbar after setContentView,
 * because it looks up R.id.toolbar in the layout that is already set.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import au.com.zalvelor.searcherseismic.R;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the layout's toolbar the support action bar.
     */
    protected void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
