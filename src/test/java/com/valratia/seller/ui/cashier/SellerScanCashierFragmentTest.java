/*
 * Hands a scanned goods item to the register. The bean is built from JSON the way the scan passes
 * it, and the page is opened with isFromCashier false. Submitting must add an unpaid cashier order
 * whose payable amount and first goods name match the bean.
 */
package com.valratia.seller.ui.cashier;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.CashierGoodsBean;

import org.junit.Test;

public class SellerScanCashierFragmentTest extends ShopOwnerTestCase {

    @Test
    public void scannedGoodsAreHandedToTheRegisterAsAnUnpaidOrder() throws Exception {
        signInShopOwner();
        CashierGoodsBean goods = new Gson().fromJson("{\"barcodeId\":\"50211\",\"shopSkuId\":5021,"
                + "\"goodsName\":\"空调连接铜管 3米\",\"skuName\":\"3米\",\"price\":35.0,\"cnt\":2,\"stock\":100,"
                + "\"unit\":\"根\"}", CashierGoodsBean.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromCashier", false);
        bundle.putSerializable("CashierGoodsBean", goods);
        StubActivity page = openPage("seller_scan_cashier", bundle);

        tapOwn(page, R.id.tv_submit);

        JsonArray unpaid = post("/api/v4/shop/cashier/cashierOrderList", "status", "unpay").getAsJsonArray("items");
        // The newest unpaid order is taken as the last in the list.
        JsonObject order = unpaid.get(unpaid.size() - 1).getAsJsonObject();
        // payMoney is price times count: 35.0 × 2 = 70.0.
        assertEquals(70.0, order.get("payMoney").getAsDouble(), 0.001);
        assertEquals("空调连接铜管 3米", order.getAsJsonArray("goodsInfo").get(0).getAsJsonObject().get("goodsName").getAsString());
    }
}
