package com.valratia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaintainScanFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aScannedBarcodePicksTheGoodsForTheRepairOrder() throws Exception {
        signInShopOwner();
        NewMobileCashScanFragmentTest.Gallery.path = NewMobileCashScanFragmentTest.barcodePicture("6901234500011");
        Robolectric.buildContentProvider(NewMobileCashScanFragmentTest.Gallery.class).create("shop.test.gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.ll_select_goods);
        StubActivity goods = (StubActivity) followStarted(order);
        click(goods, R.id.iv_scan);
        StubActivity scan = (StubActivity) followStarted(goods);
        assertEquals("maintain_scan", scan.getPageName());

        click(scan, R.id.iv_pic);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://shop.test.gallery/1")));
        for (int i = 0; i < 50 && !NewMobileCashScanFragmentTest.dialogShowing(); i++) {
            Thread.sleep(100);
            NetworkIdler.idle();
        }
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_sku_confirm);

        assertTrue(scan.isFinishing());
        click(goods, R.id.tv_select_already);
        assertTrue(textsIn(row(list(order.getWindow().getDecorView(), R.id.rv_goods), 0)).contains("格力变频空调 KFR-35"));
    }
}
