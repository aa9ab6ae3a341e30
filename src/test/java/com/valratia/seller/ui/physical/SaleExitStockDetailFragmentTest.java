/*
 * Tests the exit-stock order detail: its client and goods summary, and the refund picker that
 * leads to the refund page. The second test first books a refund straight on the server. The
 * detail and picker must then show the returned quantity and leave that line out.
 */
package com.valratia.seller.ui.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SaleExitStockDetailFragmentTest extends ShopOwnerTestCase {

    /**
     * Opens the detail by order number; the page reads orderNo from the Bundle.
     */
    private StubActivity exitStock(String no) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", no);
        return openPage("sale_exit_stock_detail", bundle);
    }

    @Test
    public void aRefundStartsWithTheGoodsPicked() throws Exception {
        signInShopOwner();
        StubActivity detail = exitStock("XSCK202612150001");
        assertTrue(texts(detail).toString(), texts(detail).contains("李四装修公司"));
        // The summary gives two kinds of goods and four items in total.
        assertTrue(texts(detail).contains("种类2，数量4"));

        tap(detail, R.id.tv_refund);
        Dialog picker = latestDialog();
        RecyclerView goods = list(root(picker), R.id.rv_refund_goods);
        // Before any return, both lines can be picked.
        assertEquals(2, goods.getAdapter().getItemCount());
        // Tapping the row itself selects it; the next-step button then opens the refund page with
        // that line.
        row(goods, 0).performClick();
        tap(picker, R.id.tv_next_step);

        StubActivity apply = (StubActivity) followStarted(detail);
        assertEquals("apply_sale_refund", apply.getPageName());
        assertTrue(texts(apply).toString(), texts(apply).contains("格力 格力变频空调 KFR-35"));
        // The picked air conditioner line carries its amount of 5000.00 onto the refund page.
        assertTrue(texts(apply).contains("¥ 5000.00"));
    }

    @Test
    public void returnedGoodsLeaveTheRefundPicker() throws Exception {
        signInShopOwner();
        postJson("/api/v4/sup/goods/shop/refundGoods", "{\"orderId\":9101,\"orderType\":1,\"clearingModes\":4,"
                + "\"mode\":\"CASH\",\"purchaseRefundGoodsDetails\":[{\"id\":91012,\"refundNum\":2,\"refundPrice\":30}]}");
        StubActivity detail = exitStock("XSCK202612150001");
        // The second goods row marks the 2 returned units.
        assertTrue(textsIn(row(list(root(detail), R.id.rv_goods), 1)).contains("(已退x2)"));

        tap(detail, R.id.tv_refund);

        // Only one kind is left to refund, so the returned line no longer counts in the picker.
        assertTrue(textsIn(root(latestDialog())).contains("(可退商品种类：1)"));
    }
}
