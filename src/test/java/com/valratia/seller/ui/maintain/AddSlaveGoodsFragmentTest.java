/*
 * Drives picking repair parts from stock. It opens the goods input page with a finished repair's
 * bundle, then goes from the first goods row to the parts page and on to the stock goods list. It
 * adds the second goods through its sku dialog and hands the pick back to the parts page.
 * Confirming that page must finish it and leave a one-part count on the goods row.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class AddSlaveGoodsFragmentTest extends ShopOwnerTestCase {

    /** The typed-in goods of a repair that is done now (status 1), as the new repair order opens it. */
    static Bundle repairedGoods() {
        // The input page reads status and isEditGoods from this bundle. EditInputSlaveFragmentTest
        // and MaintainInputGoodsFragmentTest reuse it, so changing it changes those tests too.
        Bundle bundle = new Bundle();
        bundle.putInt("status", 1);
        bundle.putBoolean("isEditGoods", false);
        return bundle;
    }

    @Test
    public void partsPickedFromStockAreTheRepairedGoodsParts() throws Exception {
        signInShopOwner();
        StubActivity input = openPage("maintain_input_goods", repairedGoods());
        // tv_add_slave sits inside goods row 0, so the parts page opened here belongs to that
        // goods.
        tap(row(list(input, R.id.rv_goods), 0), R.id.tv_add_slave);
        StubActivity parts = (StubActivity) followStarted(input);
        assertEquals("add_slave_goods", parts.getPageName());

        click(parts, R.id.ll_select_slave);
        StubActivity stock = (StubActivity) followStarted(parts);
        // Stock row 1 must be the copper tube. The add icon opens an sku dialog, and its confirm
        // puts the goods into the pick.
        tap(row(list(stock, R.id.rv_goods), 1), R.id.iv_add_goods);
        tap(latestDialog(), R.id.tv_sku_confirm);
        // tv_select_already finishes the stock page and hands the picked goods back to the parts
        // page.
        click(stock, R.id.tv_select_already);
        assertTrue(texts(parts).contains("空调连接铜管 3米"));
        click(parts, R.id.tv_confirm);

        assertTrue(parts.isFinishing());
        // The parts are carried back to the input page only by the confirm above, and they show as
        // a count on the row.
        assertTrue(textsIn(row(list(input, R.id.rv_goods), 0)).contains("共1个配件商品"));
    }
}
