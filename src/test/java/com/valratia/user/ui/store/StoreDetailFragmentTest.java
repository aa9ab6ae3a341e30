/*
 * Has the shop owner issue an unconditional coupon, then checks shop 201's page as the buyer. With
 * a location fix the coupon is offered, claimed once, and counted on the shop's side. With the
 * location refused it is still offered. The shared setup always ends with the buyer signed in, so
 * tests continue as the buyer.
 */
package com.valratia.user.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.After;
import org.junit.Test;

import java.util.List;

public class StoreDetailFragmentTest extends ShopTestCase {

    @After
    public void forgetLocation() {
        // Clears the location fix after each test so the next one starts without it.
        LocationClient.setStandInLocation(null);
    }

    /** The shop owner issues a 15 yuan coupon without conditions; the buyer is then signed in. */
    private void theShopIssuesACouponToTheBuyer() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // NOLIMIT and NOCONDITION with limitMoney 0 make a 15 yuan coupon usable with no spending
        // threshold, which is the label the page is expected to show.
        post("/api/v4/coupon/add", "describe", "会员日券", "money", "15", "limitType", "NOLIMIT", "limitNum", "0",
                "applyType", "NOCONDITION", "limitMoney", "0", "role", "personal", "couponType", "COUPON",
                "releaseRole", "shop", "sendUsers", "", "number", "50", "continueDay", "7", "startTime", "",
                "endTime", "", "receiveCondition", "0");
        signIn(BUYER, BUYER_PASSWORD, "personal");
    }

    @Test
    public void aCouponTheShopIssuesIsOfferedOnItsPageAndReceivedOnce() throws Exception {
        theShopIssuesACouponToTheBuyer();
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The page asks for the coupons once it has a fix.
        BDLocation fix = new BDLocation();
        fix.setLongitude(121.5);
        fix.setLatitude(31.21);
        // The fix is handed to LocationClient before the page opens, so the page has it as soon as
        // it asks.
        LocationClient.setStandInLocation(fix);
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        settle();
        assertTrue(texts(store).toString(), texts(store).containsAll(List.of("15", "无门槛使用", "点击领取")));

        tap(store, "点击领取");
        settle();

        assertTrue(texts(store).toString(), texts(store).contains("已领取"));
        // The received count is only read back as the shop owner, whose coupon totals these are.
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        assertEquals(1, post("/api/v4/coupon/couponTotal", "releaseRole", "shop").getAsJsonObject("data")
                .get("totalReceivedNum").getAsInt());
    }

    @Test
    public void refusingTheLocationPermissionStillOffersTheShopsCoupons() throws Exception {
        theShopIssuesACouponToTheBuyer();
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", 201);
        StubActivity store = openPage("door_detail", bundle);
        settle();

        // No permissions were granted here, so a dialog is up and its refuse button is tapped; the
        // coupons must still load afterwards.
        tap(latestDialog(), "拒绝");
        settle();

        assertTrue(texts(store).toString(), texts(store).containsAll(List.of("15", "无门槛使用", "点击领取")));
    }
}
