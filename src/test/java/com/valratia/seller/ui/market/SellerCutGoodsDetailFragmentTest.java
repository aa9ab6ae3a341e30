/*
 * Seeds a bargain activity through the API and opens its detail page by its id. The test checks
 * the goods name, the price and the duration that the page shows. It then stops the activity
 * through the confirm dialog and reads the ended list on the server.
 */
package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerCutGoodsDetailFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aRunningBargainShowsItsFiguresAndCanBeStopped() throws Exception {
        signInShopOwner();
        post("/api/v4/bargain/activity/save", "goodsId", "303", "skuId", "3032", "lowestPrice", "299",
                "originalPrice", "399", "requiredNum", "8", "mailingType", "1", "totalStockNum", "4", "bargainDay", "3");
        // The id is taken from item 1 of the status-0 list, so the seeded activity is expected at
        // that position; a change in seed data or server ordering moves it.
        long id = post("/api/v4/bargain/activity/list", "status", "0").getAsJsonArray("items")
                .get(1).getAsJsonObject().get("id").getAsLong();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        StubActivity detail = openPage("seller_cut_goods_detail", bundle);
        assertTrue(texts(detail).toString(), texts(detail).contains("智能电饭煲 4L"));
        // lowestPrice 299 is shown with two decimals, and bargainDay 3 is shown as "3天".
        assertTrue(texts(detail).contains("¥299.00"));
        assertTrue(texts(detail).contains("3天"));

        click(detail, R.id.tv_stop_activity);
        tap(latestDialog(), R.id.tv_confirm);

        // A total of 1 in the status-2 list shows that the stop reached the server and not just
        // the page.
        JsonObject ended = post("/api/v4/bargain/activity/list", "status", "2");
        assertEquals(1, ended.get("total").getAsInt());
    }
}
