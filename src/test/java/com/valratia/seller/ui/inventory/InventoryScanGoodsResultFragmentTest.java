/*
 * Checks that a barcode entered on the scanner page is counted into a stock take and saved. The
 * take page starts the scanner for a result, and the test plays that round trip by hand, handing
 * the scanner's result back to the take page, which then opens the scan result page.
 */
package com.valratia.seller.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.CreateInventoryOrderBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class InventoryScanGoodsResultFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aScannedSkuIsCountedIntoTheStockTake() throws Exception {
        signInShopOwner();
        // Grants the camera and storage permissions up front, so tapping scan starts the scanner
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateInventoryOrderBean order = new CreateInventoryOrderBean();
        order.setTitle("12 月盘点");
        order.setDate("2026-12-31");
        Bundle bundle = new Bundle();
        bundle.putSerializable("createInventoryOrderBean", order);
        StubActivity take = openPage("seller_create_inventory_order_second", bundle);
        tapOwn(take, R.id.tv_scan);
        // Kept so that its request intent can be paired with the scanner's result below.
        ShadowActivity.IntentForResult scanning = shadowOf(take).getNextStartedActivityForResult();
        Activity scanner = followStarted(take);
        EditText code = scanner.findViewById(R.id.et_scan_code);
        code.setText("6901234500011");
        // The code is submitted with the search action. Idling the network and the main looper
        // lets the lookup finish and the scanner close itself.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NetworkIdler.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver a finished activity's result on its own, so the test passes
        // it back here with the scanner's result code and intent.
        shadowOf(take).receiveResult(scanning.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        StubActivity result = (StubActivity) followStarted(take);
        assertEquals("inventory_scan_goods_result", result.getPageName());
        assertTrue(texts(result).contains("格力变频空调 KFR-35"));
        // Raises the count and confirms, which returns to the take, and the take is then saved.
        click(result, R.id.iv_add);
        click(result, R.id.tv_create_inventory);
        tapOwn(take, R.id.tv_save);

        JsonObject saved = post("/api/v4/sup/goods/shopBlitemList", "status", "UNREVIEW")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("格力变频空调 KFR-35", saved.getAsJsonArray("skuInfos").get(0).getAsJsonObject().get("goodsName").getAsString());
    }
}
