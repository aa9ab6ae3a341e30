/*
 * Checks that the search icon on the limited sale page opens the sale search, where typing a name
 * finds that goods on sale.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerSaleSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSpecialGoodsOnSaleIsFoundByName() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        StubActivity sale = openPage("seller_limited_sale", bundle);
        tapOwn(sale, R.id.iv_search);
        StubActivity search = (StubActivity) followStarted(sale);
        assertEquals("seller_sale_search", search.getPageName());

        ((EditText) search.findViewById(R.id.et_search_name)).setText("电饭煲");
        // Typing alone starts the search, so settle(2000) lets it run before the first row of
        // rv_main is read.
        settle(2000);

        // The match is checked in the first row only, so the cooker must be listed first.
        assertTrue(textsIn(row(list(search, R.id.rv_main), 0)).contains("智能电饭煲 4L（进货）"));
    }
}
