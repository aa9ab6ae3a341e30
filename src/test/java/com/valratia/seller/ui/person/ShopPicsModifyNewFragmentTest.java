/*
 * Adds a second shop photo from the profile's photo page and checks the saved list on the server.
 * Here the picture is handed back first, and the upload and save both follow the tap on complete.
 * That is why the test waits for background work only after that tap.
 */
package com.valratia.seller.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class ShopPicsModifyNewFragmentTest extends ShopTestCase {

    /** Profile → shop photos: a second photo is added, uploaded and saved after the first. */
    @Test
    public void shopOwnerAddsAShopPhoto() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity info = openPage("seller_member_personal_info", null);
        click(info, R.id.ll_shop_pics);
        StubActivity photos = (StubActivity) followStarted(info);

        // The album's pick is cropped; the cropper hands back the picture.
        handBackCroppedPicture(photos, "front.png");
        click(photos, R.id.tv_complete);
        // The upload and save start from the complete button, so the test waits for them before it
        // checks that the page closed.
        waitForBackgroundWork();

        assertTrue(photos.isFinishing());
        JsonArray saved = post(AppConstants.url_seller_person_info).getAsJsonObject("data")
                .getAsJsonArray("shopImgList");
        // The shop begins with one photo, so two entries means the new one was added and did not
        // replace it.
        assertEquals(2, saved.size());
        // The existing photo keeps its first place and its server image path.
        assertEquals(baseUrl + "/img/shop201.png", saved.get(0).getAsJsonObject().get("shopImg").getAsString());
        // The new photo is appended after it, and its address shows it came through the upload
        // path.
        assertTrue(saved.get(1).getAsJsonObject().get("shopImg").getAsString().startsWith(baseUrl + "/upload/"));
    }
}
