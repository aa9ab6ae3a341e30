/*
 * Searches brands by name from the brand management page's search icon and waits for results.
 * Tapping the first result's main area must open that supplier's goods page with supplier id 52.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerBrandSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aBrandFoundByNameLeadsToItsSuppliersGoods() throws Exception {
        signInShopOwner();
        StubActivity brands = openPage("brand_manage", null);
        click(brands, R.id.iv_search);
        StubActivity search = (StubActivity) followStarted(brands);
        assertEquals("sup_brand_search", search.getPageName());

        ((EditText) search.findViewById(R.id.et_search_name)).setText("声远");
        // Results only appear after time passes, so two seconds are settled before reading the
        // count line, which reads one item awaiting shelving out of one in total.
        settle(2000);
        assertTrue(texts(search).toString(), texts(search).contains("待上架1件（共1件）"));
        tap(row(list(search, R.id.rv_brand), 0), R.id.cl_main);

        StubActivity goods = (StubActivity) followStarted(search);
        assertEquals("sup_goods", goods.getPageName());
        assertEquals(52, goods.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getInt("supId"));
    }
}
