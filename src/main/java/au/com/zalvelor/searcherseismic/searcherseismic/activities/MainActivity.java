/*
 * Shows activity_main with its toolbar and adds menu_main to that toolbar. It answers the
 * action_website item by starting ViewWebContentActivity with the extra "url" set to "seistel",
 * and passes every other item to the superclass.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import au.com.zalvelor.searcherseismic.R;

/**
 * The app's start: the toolbar over the list of vessels, with the web page in its menu.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs after setContentView so the toolbar is already in the view tree when it is looked
        // up.
        setUpToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_website) {
            startActivity(new Intent(this, ViewWebContentActivity.class).putExtra("url", "seistel"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
