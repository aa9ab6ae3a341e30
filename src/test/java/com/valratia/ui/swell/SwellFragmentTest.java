/*
 * Checks the swell coupon list for a personal user, once with location granted and once with it
 * refused. The list shows the ongoing coupon either way, and in the granted case a row opens
 * swell_detail with a countdown to the sale's end.
 */
package com.valratia.ui.swell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SwellFragmentTest extends ShopTestCase {

    @Test
    public void anOngoingSwellCouponOpensItsDetail() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putString("roleType", "personal");
        StubActivity list = openPage("swell_list", bundle);
        // Lets eleven seconds of scheduled work run so the list has loaded before its texts are
        // read.
        settle(11000);
        assertTrue(texts(list).contains("电饭煲膨胀券"));

        tapInRow(list, "电饭煲膨胀券", R.id.ll_main);
        StubActivity detail = (StubActivity) followStarted(list);

        assertEquals("swell_detail", detail.getPageName());
        assertTrue(texts(detail).contains("电饭煲膨胀券"));
        // Its countdown runs from now to the sale's end, 2030-12-31 23:59:59.
        long days = (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-12-31 23:59:59").getTime()
                - System.currentTimeMillis()) / 86400000L;
        assertTrue(texts(detail).toString(), texts(detail).stream().anyMatch(t -> t.startsWith(days + "天")));
    }

    @Test
    public void refusingLocationStillListsTheOngoingCoupons() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putString("roleType", "personal");
        StubActivity list = openPage("swell_list", bundle);
        // The page asks for location first; the buyer refuses, and the list loads without it.
        tap(latestDialog(), "拒绝");
        assertTrue(texts(list).contains("电饭煲膨胀券"));
    }
}
