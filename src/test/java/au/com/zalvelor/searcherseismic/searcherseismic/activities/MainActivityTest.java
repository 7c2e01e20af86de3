/*
 * Drives MainActivity through AppLauncher against a fresh FeedServer for each test. The tests
 * cover the listed names and the website menu item, an empty list when the server is down, and the
 * vessel dialog for a free user and then for a pro one. The helpers tap a row and run the main
 * looper so the dialog appears, then read the dialog and the map fragment's text through the
 * fragment managers.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.zalvelor.searcherseismic.R;
import au.com.zalvelor.searcherseismic.searcherseismic.AppLauncher;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.UserDetails;
import au.com.zalvelor.searcherseismic.searcherseismic.domain.UserService;
import feeds.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FeedServer server;
    private MainActivity activity;
    private ListView list;

    @Before
    public void openTheApp() throws Exception {
        server = new FeedServer(0);
        activity = AppLauncher.open(server);
        list = activity.findViewById(android.R.id.list);
    }

    @After
    public void stopServer() {
        // Cleared so this test's server address does not reach the next test.
        System.clearProperty("feed.vessels.url");
        server.stop();
    }

    @Test
    public void listsTheDownloadedVessels() {
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals(3, list.getCount());
        assertEquals("Southern Wave", list.getItemAtPosition(0));
        assertEquals("Gull Explorer", list.getItemAtPosition(2));

        shadowOf(activity).clickMenuItem(R.id.action_website);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewWebContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("seistel", next.getStringExtra("url"));
    }

    @Test
    public void failedDownloadLeavesTheListEmpty() throws Exception {
        // With the server stopped the download fails, and open still returns, because showVessels
        // sets an empty adapter.
        server.stop();
        ListView empty = AppLauncher.open(server).findViewById(android.R.id.list);
        assertNotNull(empty.getAdapter());
        assertEquals(0, empty.getCount());
    }

    @Test
    public void tappedVesselShowsItsDetailsOverTheMap() throws Exception {
        View free = tap(0);
        assertEquals("Blue Seismic", text(free, R.id.company));
        assertEquals("180", text(free, R.id.heading));
        assertEquals("2 hours", text(free, R.id.time));
        // A free user's dialog has no client or survey views at all, not empty ones.
        assertNull(free.findViewById(R.id.client));
        assertNull(free.findViewById(R.id.survey));
        // The map fragment's text shows its centre and zoom, then the name of the tapped vessel.
        assertEquals("centre -31.95, 115.86 zoom 5.0\nSouthern Wave", mapPanel());
        // Dismissed, and the looper idled, so the next tap adds a new dialog under the same tag.
        dialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Making the stored user pro changes what the next dialog shows: client, survey and speed
        // appear.
        UserDetails user = UserService.getUser(activity);
        user.ispro = "Yes";
        UserService.updateUser(activity, user);
        View pro = tap(2);
        assertEquals("Cape Gas", text(pro, R.id.client));
        assertEquals("Otway Deep", text(pro, R.id.survey));
        assertEquals("Deep Survey Co", text(pro, R.id.company));
        assertEquals("270 @ 3.9 kts", text(pro, R.id.heading));
        assertEquals("4 hours", text(pro, R.id.time));
        assertEquals("centre -38.7, 141.5 zoom 5.0\nGull Explorer", mapPanel());
    }

    private View tap(int position) {
        // Fails the test when the position has no row or the click is not handled.
        assertTrue(shadowOf(list).performItemClick(position));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog().getView();
    }

    private DialogFragment dialog() {
        Fragment vessels = activity.getSupportFragmentManager().findFragmentById(R.id.vessels);
        // The dialog is shown on the vessels fragment's child manager under the tag "vessel", so
        // it is looked up there and not on the activity's manager.
        return (DialogFragment) vessels.getChildFragmentManager().findFragmentByTag("vessel");
    }

    private String mapPanel() {
        Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.map);
        return ((TextView) map.getView()).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
