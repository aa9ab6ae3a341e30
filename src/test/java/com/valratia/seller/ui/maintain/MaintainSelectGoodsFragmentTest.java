/*
 * Covers the goods picker for repair orders. One test adds the first goods from the order page and
 * checks it joins the order. One test confirms an empty pick on a directly opened picker and
 * checks the refusal toast. The third narrows the goods by two category levels.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MaintainSelectGoodsFragmentTest extends ShopOwnerTestCase {

    @Test
    public void pickedShopGoodsJoinTheRepairOrder() throws Exception {
        signInShopOwner();
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.ll_select_goods);
        StubActivity goods = (StubActivity) followStarted(order);
        assertEquals("maintain_select_goods", goods.getPageName());

        // The add icon opens an sku dialog, and the goods is added to the pick only when that
        // dialog is confirmed.
        tap(row(list(goods, R.id.rv_goods), 0), R.id.iv_add_goods);
        tap(latestDialog(), R.id.tv_sku_confirm);
        click(goods, R.id.tv_select_already);

        assertTrue(goods.isFinishing());
        assertTrue(textsIn(row(list(order, R.id.rv_goods), 0)).contains("格力变频空调 KFR-35"));
    }

    @Test
    public void nothingPickedIsRefused() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        // Opened directly, the picker is given its GoodsType in the bundle instead of from the
        // order page.
        bundle.putString("GoodsType", "Goods");
        StubActivity goods = openPage("maintain_select_goods", bundle);

        click(goods, R.id.tv_select_already);

        assertEquals("请选择商品", lastToast());
    }

    /** The category panel holds the levels the shop's goods sit in; a chosen one narrows the goods to it. */
    @Test
    public void aCategoryChosenInTheCategoryPanelNarrowsTheGoods() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putString("GoodsType", "Goods");
        StubActivity goods = openPage("maintain_select_goods", bundle);

        click(goods, R.id.ll_classify);
        // The levels are tapped by their text, outer level first and then the inner one, which
        // must hold only the copper tube.
        tap(goods, "大家电");
        tap(goods, "洗衣机");

        assertEquals(1, list(goods, R.id.rv_goods).getAdapter().getItemCount());
        assertTrue(textsIn(row(list(goods, R.id.rv_goods), 0)).contains("空调连接铜管 3米"));
    }
}
