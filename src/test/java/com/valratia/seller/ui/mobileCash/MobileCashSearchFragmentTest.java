/*
 * Checks the goods search page. It suggests names as the owner types, and taking a suggestion
 * closes the search and leaves the add-goods page filtered to that name.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSuggestedNameNarrowsTheGoodsToPickFrom() throws Exception {
        signInShopOwner();
        StubActivity goods = openPage("mobile_cash_add_goods", null);
        click(goods, R.id.tv_goods_name);
        StubActivity search = (StubActivity) followStarted(goods);
        assertEquals("mobile_cash_search", search.getPageName());

        ((EditText) search.findViewById(R.id.et_goods_name)).setText("遥控");
        // Lets 600 ms pass after typing, so the suggestion list has been filled before row 0 is
        // read.
        settle(600);
        View suggestion = row(list(search, R.id.rv_like_name), 0);
        assertTrue(textsIn(suggestion).contains("空调通用遥控器"));
        suggestion.performClick();
        NetworkIdler.idle();

        assertTrue(search.isFinishing());
        RecyclerView found = goods.findViewById(R.id.rv_goods);
        // Exactly one row is left, so the filter kept only the suggested goods.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(textsIn(row(found, 0)).contains("空调通用遥控器"));
    }
}
