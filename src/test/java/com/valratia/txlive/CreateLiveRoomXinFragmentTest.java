/*
 * Checks the path from the create-live page to a running live room. With camera, audio,
 * phone-state and storage permissions granted, a cropped cover is uploaded, a title typed and
 * start pressed. The started page must be hgd_live_room. The server's first list page must hold
 * the title with status living and a cover under baseUrl's upload path.
 */
package com.valratia.txlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class CreateLiveRoomXinFragmentTest extends ShopTestCase {

    /** Start a live now: cover and title → the server opens a living room → the anchor's room page. */
    @Test
    public void coverAndTitleStartALiveRoom() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        StubActivity create = openPage("create_live", null);

        // The cropper hands back the square cover; it is compressed and uploaded.
        handBackCroppedPicture(create, "cover.jpg");
        waitForBackgroundWork();
        ((EditText) create.findViewById(R.id.et_live_title)).setText("周末空调专场");
        click(create, R.id.btn_live_start);

        StubActivity room = (StubActivity) followStarted(create);
        assertEquals("hgd_live_room", room.getPageName());
        JsonObject live = null;
        // Items are matched by title and the last match is kept. A missing one leaves live null,
        // which then throws instead of failing an assertion.
        for (JsonElement e : post("/api/v4/live/list", "page", "1").getAsJsonArray("items")) {
            if ("周末空调专场".equals(e.getAsJsonObject().get("title").getAsString())) {
                live = e.getAsJsonObject();
            }
        }
        assertEquals("living", live.get("status").getAsString());
        assertTrue(live.get("coverUrl").getAsString().startsWith(baseUrl + "/upload/"));
    }
}
