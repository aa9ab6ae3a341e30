/*
 * Walks the merchant-scan path of the till. It goes from the cart's pay dialog into the scanner,
 * which reads a customer pay code from a gallery image, and on to the paying page that shows the
 * scanned code. The charge is then left pending, so both the till order and the payment query must
 * still report it unpaid.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets the scanner decode the barcode drawn into the gallery image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileCashPayingFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theCustomersScannedPayCodeIsChargedAndTheOrderStaysUnpaid() throws Exception {
        signInShopOwner();
        // Puts an image carrying this barcode into the gallery before the scanner opens, so
        // pickFromGallery has something to decode.
        galleryWithBarcode("6901234500028");
        // Granted before the scanner opens, because the scan page uses the camera.
        grantPermissions(Manifest.permission.CAMERA);
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        click(cart, R.id.tv_pay_order);
        tap(latestDialog(), R.id.tv_merchant_scan);
        StubActivity scan = (StubActivity) followStarted(cart);

        pickFromGallery(scan);
        // The scan page starts the paying page only after decoding, so the test waits for that
        // start instead of following at once.
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        StubActivity paying = (StubActivity) followStarted(scan);
        assertEquals("mobile_cash_paying", paying.getPageName());
        assertTrue(texts(paying).contains("6901234500028"));
        // Lets 2.5 s of real time pass before draining network work, so any delayed step on the
        // paying page has had its chance to start a page.
        Thread.sleep(2500);
        NetworkIdler.idle();

        assertNull(shadowOf(paying).getNextStartedActivity());
        JsonObject order = post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("UNPAY", order.get("status").getAsString());
        // The payment record is checked as well as the order, so the test would also fail if the
        // order looked unpaid while the payment was marked done.
        assertEquals("unpaid", post("/api/v4/pay/queryByOrderNo", "orderNo", order.get("no").getAsString())
                .getAsJsonObject("data").get("state").getAsString());
    }
}
