/*
 * Opens the flash-sale detail page by an id Long in the bundle, once for an upcoming sale seeded
 * through the edit API and once for a running sale from the seed data. The first test also cancels
 * the sale through the confirm dialog and reads the type-3 list to find it there.
 */
package com.valratia.seller.ui.market.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerSpikeDetailFragmentTest extends ShopOwnerTestCase {

    @Test
    public void anUpcomingFlashSaleShowsItsDetailAndCanBeCancelled() throws Exception {
        signInShopOwner();
        long tomorrow = System.currentTimeMillis() + 86400000L;
        // spikeTimes "1,2" seeds two slots, and starting tomorrow keeps the sale in the type-1
        // list read next.
        postJson("/api/v4/spike/edit", "{\"state\":\"add\",\"goodsId\":302,\"shopId\":201,\"startTime\":" + tomorrow
                + ",\"endTime\":" + (tomorrow + 86400000L) + ",\"spikeTimes\":\"1,2\",\"limitNum\":2,\"mailingType\":1,"
                + "\"spikeSkuDtoList\":[{\"skuId\":3021,\"spikeNum\":6,\"spikePrice\":1899.0}]}");
        JsonObject spike = post("/api/v4/spike/list", "type", "1").getAsJsonArray("items").get(0).getAsJsonObject();
        Bundle bundle = new Bundle();
        bundle.putLong("id", spike.get("id").getAsLong());
        StubActivity detail = openPage("seller_spike_detail", bundle);
        assertTrue(texts(detail).toString(), texts(detail).contains("滚筒洗衣机 10kg"));
        // The spike price appears with one decimal as stored, while the original price of the
        // goods appears with no decimals.
        assertTrue(texts(detail).contains("秒杀价：¥1899.0"));
        assertTrue(texts(detail).contains("原   价：¥2199"));

        click(detail, R.id.tv_cancel);
        tap(latestDialog(), R.id.tv_confirm);

        assertTrue(detail.isFinishing());
        // After the cancel, the page finishes and the type-3 list holds exactly one sale, so a
        // seeded cancelled sale would break this count.
        assertEquals(1, post("/api/v4/spike/list", "type", "3").get("total").getAsInt());
    }

    @Test
    public void aRunningFlashSaleShowsItsWholeDetailWithItsEndButton() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        // 801 is a running sale in the seed data; the page must render its goods, its end button
        // text and a zero figure.
        bundle.putLong("id", 801);
        StubActivity detail = openPage("seller_spike_detail", bundle);

        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.List.of("滚筒洗衣机 10kg", "结束秒杀活动", "0")));
    }
}
