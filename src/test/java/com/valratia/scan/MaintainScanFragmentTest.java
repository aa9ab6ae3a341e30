/*
 * Scans a barcode from a gallery picture into a repair order's goods. The path runs from the order
 * to the goods picker, then to the scan page and back.
 */
package com.valratia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give bitmaps real pixels, which decoding a barcode from a picture needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaintainScanFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aScannedBarcodePicksTheGoodsForTheRepairOrder() throws Exception {
        signInShopOwner();
        // Puts a picture of this code in the gallery that the scan page picks from.
        galleryWithBarcode("6901234500011");
        grantPermissions(Manifest.permission.CAMERA);
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.ll_select_goods);
        StubActivity goods = (StubActivity) followStarted(order);
        click(goods, R.id.iv_scan);
        StubActivity scan = (StubActivity) followStarted(goods);
        assertEquals("maintain_scan", scan.getPageName());

        pickFromGallery(scan);
        // The decode and its lookup do not finish at once, so the test waits for the goods dialog.
        waitUntil(() -> dialogShowing());
        tap(latestDialog(), R.id.tv_sku_confirm);

        assertTrue(scan.isFinishing());
        // Confirms the picked goods back to the order, whose first row then names them.
        click(goods, R.id.tv_select_already);
        assertTrue(textsIn(row(list(order, R.id.rv_goods), 0)).contains("格力变频空调 KFR-35"));
    }
}
