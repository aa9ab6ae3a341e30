/*
 * From the brand management page, tapping a brand reveals its supplier line. Tapping that line
 * starts the application page with supplier id 51 in its bundle extra.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerBrandHomeNewFragmentTest extends ShopTestCase {

    @Test
    public void aSupplierThatNeedsTheBrandAuthorizedLeadsToTheApplication() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity brands = openPage("brand_manage", null);
        assertTrue(texts(brands).toString(), texts(brands).contains("清风"));

        // The supplier line is only checked and tapped after this brand tap, which puts it on
        // screen.
        tap(brands, "清风");
        assertTrue(texts(brands).toString(), texts(brands).contains("商品来源：华东家电供应链"));
        tap(brands, "商品来源：华东家电供应链");

        StubActivity apply = (StubActivity) followStarted(brands);
        assertEquals("brand_apply", apply.getPageName());
        assertEquals(51, apply.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getInt("supId"));
    }
}
