/*
 * Runs the app end to end and records its state. run opens MainActivity against a FeedServer,
 * prints every row, draws the window into a bitmap and writes it as a PNG file. open is shared
 * with MainActivityTest, and it stops waiting once the list has an adapter, because showVessels
 * sets one even after a failed download.
 */
package au.com.zalvelor.searcherseismic.searcherseismic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import au.com.zalvelor.searcherseismic.searcherseismic.activities.MainActivity;
import feeds.FeedServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host, as a user opens it: the stand-in feed services up
 * and the setting pointing at them, then MainActivity. Once its list is filled it prints the rows
 * and saves a picture of the screen to target/screen.png. Not a test: README's run command starts
 * it, and the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        FeedServer server = new FeedServer(0);
        try {
            MainActivity activity = open(server);
            ListView list = activity.findViewById(android.R.id.list);
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(list.getItemAtPosition(i));
            }
            View screen = activity.getWindow().getDecorView();
            // Drawing gives real pixels only because the class runs in NATIVE graphics mode.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // In finally, so the server is stopped even when a step above throws.
            server.stop();
        }
    }

    /**
     * Points the app's vessel address at the server, launches MainActivity and runs its main
     * looper until the list is filled, or empty after a failed download, for ten seconds at most.
     */
    public static MainActivity open(FeedServer server) throws InterruptedException {
        // Set before the activity is built, because the fragment starts its download in onCreate
        // during setup.
        System.setProperty("feed.vessels.url", server.url(FeedServer.VESSEL_SURVEY));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        long end = System.currentTimeMillis() + 10000;
        // Runs the main-thread tasks that have been posted, such as showVessels, and sleeps
        // between tries so the download thread can finish. After ten seconds it returns with the
        // list still unfilled.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }
}
