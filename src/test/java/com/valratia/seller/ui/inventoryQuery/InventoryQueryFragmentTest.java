package com.valratia.seller.ui.inventoryQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class InventoryQueryFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theShopsStockIsTotalledAndASkuOpensItsStoreStock() throws Exception {
        signInShopOwner();
        StubActivity query = openPage("inventory_query", null);
        assertTrue(texts(query).contains("120"));
        assertTrue(texts(query).contains("42000.00"));

        row(list(query.getWindow().getDecorView(), R.id.rv_inventory_goods), 0).performClick();

        StubActivity detail = (StubActivity) followStarted(query);
        assertEquals("inventory_query_detail", detail.getPageName());
        assertTrue(texts(detail).contains("格力变频空调 KFR-35"));
        assertTrue(textsIn(row(list(detail.getWindow().getDecorView(), R.id.rv_store), 1)).contains("城东仓库"));
    }
}
