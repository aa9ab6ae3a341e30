/*
 * The shop owner creates a flash sale, then the buyer's time_spike page is checked for it. The
 * session label depends on the hour, and tapping the goods opens its detail at the sale price. A
 * second test refuses the location dialog and still expects the sessions to load.
 */
package com.valratia.user.ui.spike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class TimeSpikeFragmentTest extends ShopTestCase {

    @Test
    public void aFlashSaleTheShopCreatesIsOnSaleAtItsPriceToTheBuyer() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        long now = System.currentTimeMillis();
        // The sale runs from one day before now to one day after (86400000 ms each way), so it is
        // live whenever the test runs.
        postJson("/api/v4/spike/edit", "{\"state\":\"add\",\"goodsId\":301,\"shopId\":201,\"startTime\":" + (now - 86400000L)
                + ",\"endTime\":" + (now + 86400000L) + ",\"spikeTimes\":\"1,2,3,4,5\",\"limitNum\":2,\"mailingType\":1,"
                + "\"spikeSkuDtoList\":[{\"skuId\":3011,\"spikeNum\":6,\"spikePrice\":2599.0}]}");
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // Granting location up front means no permission dialog covers the page.
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putString("longitude", "");
        bundle.putString("latitude", "");
        StubActivity spike = openPage("time_spike", bundle);
        settle();

        // Today's first session still to come or running: before 08:00 every session is to come.
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(now);
        // Worked example: at 09:30 the hour is 9, which is at least 8, so the running session's
        // label is expected. At 07:00 the label for a session still to come is expected instead.
        String state = clock.get(Calendar.HOUR_OF_DAY) >= 8 ? "距结束" : "距开始";
        assertTrue(texts(spike).toString(), texts(spike).containsAll(List.of(state, "静音变频空调 1.5 匹", "¥2599", "¥1999")));

        tap(spike, "静音变频空调 1.5 匹");
        StubActivity goods = (StubActivity) followStarted(spike);
        settle();
        assertEquals("goods_detail", goods.getPageName());
        assertTrue(texts(goods).toString(), texts(goods).contains("2599.00"));
    }

    @Test
    public void refusingTheLocationPermissionStillShowsTheSessions() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity spike = openPage("time_spike", new Bundle());

        // Without granted permissions the page shows a dialog, and its refuse button is tapped.
        tap(latestDialog(), "拒绝");
        settle();

        assertTrue(texts(spike).toString(), texts(spike).contains("滚筒洗衣机 10kg"));
    }
}
