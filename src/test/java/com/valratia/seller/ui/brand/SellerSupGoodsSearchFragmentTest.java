/*
 * Opens the supplier goods page with the shared supplier bundle and starts its own search page. It
 * searches by keyword and taps the first result, expecting the stock-setting page for that goods
 * item.
 */
package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerSupGoodsSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSuppliersGoodsFoundByNameOpensItsStock() throws Exception {
        signInShopOwner();
        StubActivity sup = openPage("sup_goods", SellerSupGoodsNewFragmentTest.supplier());
        tapOwn(sup, R.id.iv_search);
        StubActivity search = (StubActivity) followStarted(sup);
        assertEquals("sup_goods_search", search.getPageName());

        ((EditText) search.findViewById(R.id.et_search_name)).setText("耳机");
        // Two seconds are settled so the search results load before the first row is taken.
        settle(2000);
        tap(row(list(search, R.id.rv_main), 0), R.id.ll_main);

        StubActivity stock = (StubActivity) followStarted(search);
        assertEquals("sup_set_reserve", stock.getPageName());
        assertTrue(texts(stock).toString(), texts(stock).contains("蓝牙降噪耳机（进货）"));
    }
}
