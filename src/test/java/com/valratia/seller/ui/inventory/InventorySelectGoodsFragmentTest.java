/*
 * Checks that the inventory goods picker narrows its goods list first by brand and then by
 * category.
 */
package com.valratia.seller.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Test;

public class InventorySelectGoodsFragmentTest extends ShopOwnerTestCase {

    /**
     * Counts the rows held by the list's adapter, not the views that are laid out.
     */
    private static int picked(RecyclerView goods) {
        return ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size();
    }

    @Test
    public void goodsArePickedByBrandAndByCategory() throws Exception {
        signInShopOwner();
        StubActivity select = openPage("inventory_select_goods", null);
        RecyclerView goods = list(root(select), R.id.rv_goods);
        // Both goods are listed before any filter is applied.
        assertEquals(2, picked(goods));

        tap(select, R.id.ll_goods_brand);
        // The panel's list laid out as on screen.
        row(list(root(select), R.id.rv_brand), 0);
        tap(select, "海亮");
        // Choosing 海亮 leaves one of the two goods, the copper pipe.
        assertEquals(1, picked(goods));
        assertTrue(textsIn(row(goods, 0)).toString(), textsIn(row(goods, 0)).contains("空调连接铜管 3米"));

        tap(select, R.id.ll_goods_category);
        row(list(root(select), R.id.rv_category_right), 0);
        tap(select, "空调");
        // After 空调 is chosen while 海亮 is still chosen, no goods remain.
        assertEquals(0, picked(goods));
    }
}
