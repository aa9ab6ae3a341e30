/*
 * Searches register orders by the buyer's name from the order centre's search page. It checks that
 * a matching order is listed and that another order is left out.
 */
package com.valratia.seller.ui.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class PhysicalOrderSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void registerOrdersAreFoundByTheBuyersName() throws Exception {
        signInShopOwner();
        StubActivity centre = openPage("offline_order_center", null);
        click(centre, R.id.ll_search);
        StubActivity search = (StubActivity) followStarted(centre);
        assertEquals("physical_order_search", search.getPageName());

        EditText words = search.findViewById(R.id.et_search_name);
        words.setText("林一");
        // The search runs on the keyboard's search action, not as text changes, so setting the
        // text alone finds nothing.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the search request to finish before the list is read.
        NetworkIdler.idle();

        RecyclerView found = list(search.getWindow().getDecorView(), R.id.rv_main);
        assertTrue(textsIn(row(found, 0)).contains("订单号：CO202612100001"));
        // The second order does not match the name, so it must be left out of the results.
        assertFalse(textsIn(found).contains("订单号：CO202612110002"));
    }
}
