/*
 * Checks that a category picked on supplier 51's category page opens that supplier's goods search
 * limited to it. The category is tapped by its visible text. The opened page must be
 * sup_shop_goods_search, listing one goods of that category and leaving out a goods of another
 * category.
 */
package com.valratia.sup.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class SupCategorySearchFragmentTest extends ShopTestCase {

    /** A supplier's category opens its goods of that category only. */
    @Test
    public void categoryOpensTheSuppliersGoodsOfThatCategory() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("supId", 51L);
        StubActivity categories = openPage("sup_category_search", bundle);

        tap(categories, "空调");
        StubActivity goods = (StubActivity) followStarted(categories);
        assertEquals("sup_shop_goods_search", goods.getPageName());
        List<String> shown = texts(goods);
        assertTrue(shown.toString(), shown.contains("变频挂机空调 1.5 匹（进货）"));
        assertFalse(shown.contains("智能电饭煲 4L（进货）"));
    }
}
