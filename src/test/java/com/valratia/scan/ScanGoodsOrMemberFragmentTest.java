/*
 * Feeds a decoded barcode straight to the till's camera scan page and checks that the goods reach
 * the till cart on the server. The page is reached through the add-goods and search pages as a
 * user would, but the code goes in through the fragment's scan listener.
 */
package com.valratia.scan;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.scan.zxing.ScanListener;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class ScanGoodsOrMemberFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aGoodsScannedFromTheTillSearchGoesIntoTheTillCart() throws Exception {
        signInShopOwner();
        grantPermissions(Manifest.permission.CAMERA);
        StubActivity goods = openPage("mobile_cash_add_goods", null);
        click(goods, R.id.tv_goods_name);
        StubActivity search = (StubActivity) followStarted(goods);
        click(search, R.id.iv_scan);
        StubActivity scan = (StubActivity) followStarted(search);
        assertEquals("mobile_cash_scan", scan.getPageName());

        // This page reads codes from the camera alone, a device the app doesn't drive: the code
        // comes in as the camera's decoder hands it over.
        ((ScanListener) scan.getFragment()).scanResult(
                new Result("6901234500035", null, null, BarcodeFormat.EAN_13), null);
        // The code's lookup is a network request. Idling until no call runs and the main looper is
        // empty lets its answer show the goods dialog before the tap.
        NetworkIdler.idle();
        tap(latestDialog(), R.id.tv_sku_confirm);

        assertEquals("添加成功", lastToast());
        JsonObject line = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data")
                .getAsJsonArray("goodsLists").get(0).getAsJsonObject();
        assertEquals("空调通用遥控器", line.get("goodsName").getAsString());
    }
}
