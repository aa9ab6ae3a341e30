/*
 * Tests the page that charges a customer's pay code and then polls for the outcome. The first test
 * drives the whole path. An item goes into the cart and the merchant-scan option opens the
 * scanner, which decodes a barcode from a gallery image. The paying page then shows that code and
 * charges it. The backend leaves the payment unpaid, so no result page follows and the order stays
 * unpaid. The second test hides the page before starting it and compares java.util.Timer threads
 * before and after, to show that a charge answered while hidden starts no polling.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileCashPayingFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theCustomersScannedPayCodeIsChargedAndTheOrderStaysUnpaid() throws Exception {
        signInShopOwner();
        // The scanner reads this code from the gallery image, and the paying page must later show
        // the same code.
        galleryWithBarcode("6901234500028");
        grantPermissions(Manifest.permission.CAMERA);
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        click(cart, R.id.tv_pay_order);
        tap(latestDialog(), R.id.tv_merchant_scan);
        StubActivity scan = (StubActivity) followStarted(cart);

        pickFromGallery(scan);
        // Decoding finishes asynchronously, so the test waits until the scanner has started the
        // next page.
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        StubActivity paying = (StubActivity) followStarted(scan);
        assertEquals("mobile_cash_paying", paying.getPageName());
        assertTrue(texts(paying).contains("6901234500028"));
        // Real time passes so a poll can fire on its timer, and the network idler then completes
        // the requests it made.
        Thread.sleep(2500);
        NetworkIdler.idle();

        // No page started means polling never saw the charge succeed.
        assertNull(shadowOf(paying).getNextStartedActivity());
        JsonObject order = post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("UNPAY", order.get("status").getAsString());
        assertEquals("unpaid", post("/api/v4/pay/queryByOrderNo", "orderNo", order.get("no").getAsString())
                .getAsJsonObject("data").get("state").getAsString());
    }

    @Test
    public void aChargeAnsweredWhileThePageIsHiddenStartsNoPolling() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", tillOrderOfCopperTubes(1, null));
        bundle.putString("payMoney", "35.00");
        bundle.putString("authCode", "134567890123456789");
        bundle.putString("fromType", "CASHORDER");
        Intent intent = StubActivity.ctorJmpIntent("mobile_cash_paying", null);
        intent.putExtra(StubActivity.EXTRA_BUNDLE, bundle);
        // Timer threads already alive are recorded so that only threads started by this page are
        // counted.
        Set<Thread> timersBefore = timerThreads();

        // The page is hidden (another page laid over it) by the time the charge is answered.
        ActivityController<StubActivity> paying = Robolectric.buildActivity(StubActivity.class, intent).create();
        // Hidden right after create and before start, so the page is already hidden when the
        // charge is answered.
        paying.get().getSupportFragmentManager().beginTransaction().hide(paying.get().getFragment()).commitNow();
        paying.start().postCreate(null).resume().visible();
        NetworkIdler.idle();

        Set<Thread> timers = timerThreads();
        timers.removeAll(timersBefore);
        // Any new Timer thread would mean polling began; the set is printed on failure.
        assertTrue(timers.toString(), timers.isEmpty());
    }

    /** The live threads of java.util.Timer, which polling runs on. */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number, which is what the
            // prefix matches.
            if (thread.isAlive() && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }
}
