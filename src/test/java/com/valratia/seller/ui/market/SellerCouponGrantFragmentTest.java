/*
 * Fills the grant-coupon form through its widgets, submits it, and checks both the refreshed list
 * and the server totals. The list page is opened first so that the grant page is started from it.
 * The same list instance is read again after the grant page finishes.
 */
package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerCouponGrantFragmentTest extends ShopTestCase {

    @Test
    public void aGrantedCouponIsStoredAndListedWithItsTotals() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity list = openPage("seller_coupon_grant", null);

        // tv_confirm on the list starts the grant page, and followStarted returns the activity
        // that this click launched.
        click(list, R.id.tv_confirm);
        StubActivity grant = (StubActivity) followStarted(list);
        assertEquals("seller_grant_coupon", grant.getPageName());
        ((EditText) grant.findViewById(R.id.et_coupon_name)).setText("店庆券");
        ((EditText) grant.findViewById(R.id.et_coupon_money)).setText("20");
        // Each radio click picks the branch whose field is filled next: no appointed users with a
        // grant count, no limit, no spending condition, and a dated validity of 30.
        click(grant, R.id.rb_no_appoint);
        ((EditText) grant.findViewById(R.id.et_grant_num)).setText("100");
        click(grant, R.id.rb_no_limit);
        click(grant, R.id.rb_no_conditions);
        click(grant, R.id.rb_has_date);
        ((EditText) grant.findViewById(R.id.et_limit_date)).setText("30");
        click(grant, R.id.tv_confirm);

        assertTrue(grant.isFinishing());
        assertTrue(texts(list).toString(), texts(list).contains("店庆券"));
        // "0/100" pairs the 100 entered in et_grant_num with a zero count beside it.
        assertTrue(texts(list).contains("0/100"));
        // With exactly one coupon of 100 granted, couponTotal must report a total of 1 and a
        // totalNumber of 100, so a pre-existing shop coupon would break both figures.
        JsonObject total = post("/api/v4/coupon/couponTotal", "releaseRole", "shop").getAsJsonObject("data");
        assertEquals(1, total.get("total").getAsInt());
        assertEquals(100, total.get("totalNumber").getAsInt());
    }
}
