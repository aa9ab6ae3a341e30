package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.scan.NewMobileCashScanFragmentTest;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileCashPayingFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theCustomersScannedPayCodeIsChargedAndTheOrderStaysUnpaid() throws Exception {
        signInShopOwner();
        NewMobileCashScanFragmentTest.Gallery.path = NewMobileCashScanFragmentTest.barcodePicture("6901234500028");
        Robolectric.buildContentProvider(NewMobileCashScanFragmentTest.Gallery.class).create("shop.test.gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        click(cart, R.id.tv_pay_order);
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_merchant_scan);
        StubActivity scan = (StubActivity) followStarted(cart);

        click(scan, R.id.iv_pic);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).getNextStartedActivity(); // the gallery, answered here
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://shop.test.gallery/1")));
        for (int i = 0; i < 50 && shadowOf(scan).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            NetworkIdler.idle();
        }
        StubActivity paying = (StubActivity) followStarted(scan);
        assertEquals("mobile_cash_paying", paying.getPageName());
        assertTrue(texts(paying).contains("6901234500028"));
        Thread.sleep(2500);
        NetworkIdler.idle();

        assertNull(shadowOf(paying).getNextStartedActivity());
        JsonObject order = post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("UNPAY", order.get("status").getAsString());
        assertEquals("unpaid", post("/api/v4/pay/queryByOrderNo", "orderNo", order.get("no").getAsString())
                .getAsJsonObject("data").get("state").getAsString());
    }
}
