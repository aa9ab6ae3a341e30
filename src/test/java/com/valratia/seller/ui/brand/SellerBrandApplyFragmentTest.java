/*
 * Files a brand authorization application for brand 401 from supplier 51, with a licence image
 * picked from the album. It then checks the confirmation dialog and that the supplier's status for
 * that brand reads reviewing. Storage permissions are granted first so the album pick can go
 * ahead.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerBrandApplyFragmentTest extends ShopOwnerTestCase {

    @Test
    public void anApplicationWithItsLicencePhotoIsFiledForReview() throws Exception {
        signInShopOwner();
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putString("brandName", "清风");
        bundle.putLong("shopId", 201L);
        bundle.putInt("brandId", 401);
        bundle.putInt("supId", 51);
        StubActivity apply = openPage("brand_apply", bundle);

        pickFromAlbum(apply, R.id.iv_photo_upload, "licence.png");
        click(apply, R.id.tv_confirm);
        // The submit completes in background work, which must finish before the dialog and the
        // status are read.
        waitForBackgroundWork();

        assertEquals("提交成功", ((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString());
        JsonObject supplier = post("/api/v4/brandManage/brandSupInfo", "brandId", "401").getAsJsonArray("items")
                .get(0).getAsJsonObject();
        assertEquals("reviewing", supplier.get("status").getAsString());
    }
}
