package com.valratia.view.photopickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;

import com.valratia.view.photopickup.intent.PhotoPickerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** With the most pictures chosen already, the camera cell refuses as a picture's cell does. */
    @Test
    public void theCameraCellRefusesOnceTheMostPicturesAreChosen() throws Exception {
        File chosen = File.createTempFile("chosen", ".png");
        chosen.deleteOnExit();
        ArrayList<Image> defaults = new ArrayList<>();
        defaults.add(new Image(chosen.getAbsolutePath(), chosen.getName(), 0L));
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(true);
        intent.setMaxTotal(1);
        intent.setSelectedImages(defaults);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();

        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        grid.performItemClick(null, 0, 0);

        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
