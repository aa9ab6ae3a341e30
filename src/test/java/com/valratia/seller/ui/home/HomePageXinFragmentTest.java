/*
 * Checks that a goods on the purchase home opens its purchase detail page.
 */
package com.valratia.seller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class HomePageXinFragmentTest extends ShopTestCase {

    @Test
    public void thePurchaseHomeListsGoodsThatOpenTheirDetail() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity home = openPage("seller_home_page", null);

        assertTrue(texts(home).toString(), texts(home).contains("变频挂机空调 1.5 匹（进货）"));
        // Taps cl_main inside the row that shows the air conditioner's name.
        tapInRow(home, "变频挂机空调 1.5 匹（进货）", R.id.cl_main);

        StubActivity detail = (StubActivity) followStarted(home);
        assertEquals("seller_goods_detail", detail.getPageName());
        // The detail must show the same goods that was tapped.
        assertTrue(texts(detail).contains("变频挂机空调 1.5 匹（进货）"));
    }
}
