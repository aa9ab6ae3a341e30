/*
 * Drives the coupon detail page end to end: a shop-released coupon is created through the API,
 * reached from the grant list, shown with its description, then deleted through the confirm
 * dialog. The couponTotal query at the end checks that the deletion reached the server, not just
 * the screen.
 */
package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerCouponDetailFragmentTest extends ShopOwnerTestCase {

    @Test
    public void anIssuedCouponIsShownAndDeleted() throws Exception {
        signInShopOwner();
        // Seeds one coupon with empty sendUsers, startTime and endTime and a continueDay of 7; its
        // describe text is what the detail page must later show.
        post("/api/v4/coupon/add", "describe", "会员日券", "money", "15", "limitType", "NOLIMIT", "limitNum", "0",
                "applyType", "NOCONDITION", "limitMoney", "0", "role", "personal", "couponType", "COUPON",
                "releaseRole", "shop", "sendUsers", "", "number", "50", "continueDay", "7", "startTime", "",
                "endTime", "", "receiveCondition", "0");
        StubActivity list = openPage("seller_coupon_grant", null);
        // The coupon is reached through row 1 of rv_main, not row 0, so a change to the grant
        // list's row layout must move this index with it.
        tap(row(list(list, R.id.rv_main), 1), R.id.ll_right);
        StubActivity detail = (StubActivity) followStarted(list);
        assertEquals("seller_coupon_detail", detail.getPageName());
        assertTrue(texts(detail).toString(), texts(detail).contains("会员日券"));

        click(detail, R.id.tv_del);
        tap(latestDialog(), R.id.tv_confirm);

        assertTrue(detail.isFinishing());
        // A total of 0 means the only shop coupon is gone on the server, so seeding any other shop
        // coupon would break this count.
        assertEquals(0, post("/api/v4/coupon/couponTotal", "releaseRole", "shop").getAsJsonObject("data").get("total").getAsInt());
    }
}
