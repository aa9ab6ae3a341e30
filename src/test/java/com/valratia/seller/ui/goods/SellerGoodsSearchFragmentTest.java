/*
 * Checks that the shop owner's goods search, opened as from the home page, lists only the purchase
 * goods whose names match the typed words.
 */
package com.valratia.seller.ui.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SellerGoodsSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theHomeSearchListsThePurchaseGoodsNamed() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putString("home_search", "true");
        bundle.putBoolean("isSearch", true);
        StubActivity search = openPage("seller_goods_search", bundle);

        EditText name = search.findViewById(R.id.et_search_name);
        name.setText("电饭煲");
        // Sends the search action as the keyboard would. NetworkIdler.idle() then lets the request
        // finish, so the results are in the list before the asserts run.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NetworkIdler.idle();

        assertTrue(texts(search).toString(), texts(search).contains("智能电饭煲 4L（进货）"));
        assertFalse(texts(search).contains("变频挂机空调 1.5 匹（进货）"));
    }
}
