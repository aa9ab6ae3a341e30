/*
 * Opens the till scan page directly with its arguments and decodes a gallery picture of a barcode.
 * The test then checks the server's till cart rather than the page.
 */
package com.valratia.scan;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMobileCashScanFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPictureOfAGoodsBarcodeAddsTheGoodsToTheTillCart() throws Exception {
        signInShopOwner();
        galleryWithBarcode("6901234500011");
        // The page's arguments: the shop owner's shop 201, a scan mode and the kind of code to
        // read.
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201L);
        bundle.putInt("ScanMode", 0x300);
        bundle.putString("SCANCODE", "GoodsCode");
        StubActivity scan = openPage("mobile_cash_scan_new", bundle);

        pickFromGallery(scan);
        waitUntil(() -> dialogShowing());
        tap(latestDialog(), R.id.tv_sku_confirm);

        // The first line of the server's till cart holds the scanned goods.
        JsonObject line = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data")
                .getAsJsonArray("goodsLists").get(0).getAsJsonObject();
        assertEquals("格力变频空调 KFR-35", line.get("goodsName").getAsString());
    }
}
