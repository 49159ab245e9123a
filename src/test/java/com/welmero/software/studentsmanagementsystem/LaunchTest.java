/*
 * Checks the first start of the splash screen under Robolectric. Once the screen is created,
 * started and resumed, it must have asked for permissions including CALL_PHONE, made the Media,
 * Reports and Workings folders under files/SIMS, and left the application instance set.
 */
package com.welmero.software.studentsmanagementsystem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashAsksForPermissionsAndMakesItsFolders() {
        SMSSplash splash = Robolectric.buildActivity(SMSSplash.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Only the latest permission request is kept, so CALL_PHONE must be part of that one
        // request.
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        File base = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SIMS");
        for (String folder : new String[] {"Media", "Reports", "Workings"}) {
            assertTrue(folder, new File(base, folder).isDirectory());
        }
        assertTrue(SMSApplication.getInstance() != null);
    }
}
