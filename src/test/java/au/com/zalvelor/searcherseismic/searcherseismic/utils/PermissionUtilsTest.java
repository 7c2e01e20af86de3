/*
 * Checks that PermissionUtils.validate returns true and requests nothing when every permission is
 * granted. Otherwise it returns false and requests only the missing permissions, with the caller's
 * request code.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void requestsOnlyTheMissingPermissionsWithTheCallersCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted, so ACCESS_FINE_LOCATION is the one missing below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionUtils.validate(activity, 42, Manifest.permission.CAMERA));
        // Null means no permission request was made.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertFalse(PermissionUtils.validate(activity, 42,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(42, request.requestCode);
        // CAMERA is left out of the request because it is already granted.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }
}
