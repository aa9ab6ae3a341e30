/*
 * Robolectric tests of the photo picker's camera cell, built from a PhotoPickerIntent. One test
 * fills the picker to its limit with a chosen temp file and checks that the camera cell shows the
 * limit toast and starts nothing. The other takes a photo through a provider-backed output URI,
 * recreates the activity before the result, and checks that the new instance returns that photo. A
 * shared helper taps the first grid cell in each case.
 */
package com.valratia.view.photopickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valratia.ShopTestCase;
import com.valratia.view.photopickup.intent.PhotoPickerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** With the most pictures chosen already, the camera cell refuses as a picture's cell does. */
    @Test
    public void theCameraCellRefusesOnceTheMostPicturesAreChosen() throws Exception {
        // A real file lets the default choice point at an existing path. It is removed when the
        // JVM exits.
        File chosen = File.createTempFile("chosen", ".png");
        chosen.deleteOnExit();
        ArrayList<Image> defaults = new ArrayList<>();
        defaults.add(new Image(chosen.getAbsolutePath(), chosen.getName(), 0L));
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(true);
        // One allowed picture with one already chosen means the limit is reached before the camera
        // is tapped.
        intent.setMaxTotal(1);
        intent.setSelectedImages(defaults);
        // setup drives the activity through creation to a resumed, visible state, so its views
        // exist for the tap.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();

        tapTheCameraCell(picker);

        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    /** A photo taken while the picker was recreated (rotation, low memory) still comes back. */
    @Test
    public void aPhotoTakenAcrossARecreateComesBack() throws Exception {
        // As on a device, the app's external files (the camera file) lie under external storage,
        // which the app's file provider maps.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // This runs after the storage root moves and before the picker is built, so the file
        // provider's folders follow the new root.
        ShopTestCase.forgetFileProviderFolders();
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCamera(true);
        ActivityController<PhotoPickerActivity> controller =
                Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        PhotoPickerActivity picker = controller.get();
        tapTheCameraCell(picker);
        // The camera is started for a result, and its intent carries the output URI where the
        // photo must be written.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Three bytes are written through the content resolver into the camera's output, so the
        // file length can be checked afterwards.
        try (OutputStream out = picker.getContentResolver().openOutputStream(
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{1, 2, 3});
        }

        // The result goes to the recreated instance, so the camera file's path has to survive the
        // recreate for the photo to come back.
        picker = controller.recreate().get();
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        // In single mode the picker finishes as soon as the camera photo arrives.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<?> result = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("select_result");
        assertEquals(1, result.size());
        // A length of 3 shows the returned path is the very file the three bytes were written to.
        assertEquals(3, new File(((Image) result.get(0)).getPath()).length());
    }

    /** The camera cell is the first of the grid, which follows the bar in the built screen. */
    private static void tapTheCameraCell(PhotoPickerActivity picker) {
        // The first child of the content frame is the inflated layout root; index 1 of that root
        // is the grid, and cell 0 is the camera.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
    }
}
