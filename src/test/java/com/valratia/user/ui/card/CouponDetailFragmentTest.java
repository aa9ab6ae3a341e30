/*
 * Opens coupon_detail for a usable shop coupon and checks that it shows the discount, its
 * condition and the use button. Using the coupon must lead to the navigation page.
 */
package com.valratia.user.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class CouponDetailFragmentTest extends ShopTestCase {

    /** Opened as the card-bag coupon adapter opens it: the coupon id under KEY (no page builds that adapter). */
    @Test
    public void aUsableShopCouponShowsItsLimitsAndLeadsToTheBuyersHome() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        // The id must be a long under AppConstants.KEY; 951 is the fixture coupon whose
        // spend-1000-save-50 terms the next line checks.
        bundle.putLong(AppConstants.KEY, 951);
        StubActivity detail = openPage("coupon_detail", bundle);
        assertTrue(texts(detail).containsAll(java.util.List.of("满 1000 减 50", "·订单商品总额满1000元时可使用", "立即使用")));

        click(detail, R.id.tv_confirm);

        StubActivity home = (StubActivity) followStarted(detail);
        assertEquals("navigation", home.getPageName());
    }
}
