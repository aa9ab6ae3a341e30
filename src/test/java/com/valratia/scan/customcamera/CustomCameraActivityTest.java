/*
 * Runs the camera screen through a photo round trip that spans a recreation, and expects the new
 * instance to finish once it gets the result.
 */
package com.valratia.scan.customcamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valratia.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CustomCameraActivityTest extends ShopTestCase {

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedClosesIt() {
        ActivityController<CustomCameraActivity> camera = Robolectric.buildActivity(CustomCameraActivity.class).setup();
        tap(camera.get(), "拍照");
        Intent shoot = shadowOf(camera.get()).getNextStartedActivityForResult().intent;

        // The shoot intent is taken from the first instance, and the result is delivered only
        // after recreate, so it reaches an instance that never sent the request.
        camera.recreate();
        shadowOf(camera.get()).receiveResult(shoot, Activity.RESULT_OK, new Intent());

        assertTrue(camera.get().isFinishing());
    }
}
