/*
 * Checks the bargain zone reached from the home page. A shop owner first creates a bargain through
 * the save endpoint. The test then signs in as the buyer, starts the app and taps the zone icon.
 * It expects both the fixture bargain and the new one, then opens the new one's cut_goods_detail.
 */
package com.valratia.user.ui.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class CutAreaFragmentTest extends ShopTestCase {

    /** Home → 砍价专区: the seeded bargain and one a shop owner just made; a row opens its bargain. */
    @Test
    public void theBargainZoneListsTheShopsBargainsAndOpensOne() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The prices are posted as whole-yuan strings; the zone shows originalPrice 2599 as
        // ¥2599.00 and lowestPrice 1999 as ¥1999.00.
        post("/api/v4/bargain/activity/save", "goodsId", "302", "skuId", "3021", "lowestPrice", "1999",
                "originalPrice", "2599", "requiredNum", "6", "mailingType", "1", "totalStockNum", "5", "bargainDay", "3");
        // Signing in again swaps the session, so everything after this runs as the buyer.
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StubActivity main = startApp();

        click(main, R.id.iv_cut_area);

        StubActivity area = (StubActivity) followStarted(main);
        assertEquals("cut_area", area.getPageName());
        assertTrue(texts(area).toString(), texts(area).containsAll(List.of("智能电饭煲 4L", "底价 ¥199.00",
                "滚筒洗衣机 10kg", "原价 ¥2599.00", "底价 ¥1999.00")));

        tapInRow(area, "滚筒洗衣机 10kg", R.id.ll_main);

        StubActivity bargain = (StubActivity) followStarted(area);
        assertEquals("cut_goods_detail", bargain.getPageName());
        assertTrue(texts(bargain).toString(), texts(bargain).containsAll(List.of("滚筒洗衣机 10kg", "发起砍价")));
    }
}
