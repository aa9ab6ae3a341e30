/*
 * Covers the page where parts are typed in by hand. It is reached from the repaired goods' parts
 * page, which openTheRepairedGoodsParts opens through the goods input page. The tests check that
 * confirmed parts appear on the parts page with their price. They also check that a lone decimal
 * point reads as an empty value, and that deleting a row keeps the quantities of the rows after it
 * in the running total.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class EditInputSlaveFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aTypedInPartJoinsTheParts() throws Exception {
        StubActivity parts = openTheRepairedGoodsParts();
        click(parts, R.id.ll_edit_slave);
        StubActivity typed = (StubActivity) followStarted(parts);
        assertEquals("edit_input_slave", typed.getPageName());

        // The typed-in page starts with one empty part row, which row 0 fills in without tapping
        // add first.
        View part = row(list(typed, R.id.rv_input_slave), 0);
        type(part.findViewById(R.id.et_goods_name), "压缩机电容");
        type(part.findViewById(R.id.et_sku_name), "35uF");
        type(part.findViewById(R.id.et_brand_name), "正泰");
        type(part.findViewById(R.id.et_goods_price), "45");
        click(typed, R.id.tv_confirm);

        assertTrue(typed.isFinishing());
        assertTrue(texts(parts).contains("压缩机电容"));
        // The typed price 45 is shown formatted to two decimals.
        assertTrue(texts(parts).contains("¥45.00"));
    }

    @Test
    public void aLoneDecimalPointCountsAsAnEmptyPriceOrQuantity() throws Exception {
        StubActivity parts = openTheRepairedGoodsParts();
        click(parts, R.id.ll_edit_slave);
        StubActivity typed = (StubActivity) followStarted(parts);

        View part = row(list(typed, R.id.rv_input_slave), 0);
        type(part.findViewById(R.id.et_goods_price), ".");
        type(part.findViewById(R.id.et_num), ".");
        // With both fields holding only a point, the page still shows ¥0.00 instead of failing to
        // parse; '.5' must then read as 0.5 and show as ¥0.50.
        assertTrue(texts(typed).contains("¥0.00"));
        type(part.findViewById(R.id.et_goods_price), ".5");
        assertTrue(texts(typed).toString(), texts(typed).contains("¥0.50"));
    }

    @Test
    public void deletingThePartWhoseQuantityIsBeingTypedLeavesTheOtherPartsAlone() throws Exception {
        StubActivity parts = openTheRepairedGoodsParts();
        click(parts, R.id.ll_edit_slave);
        StubActivity typed = (StubActivity) followStarted(parts);
        click(typed, R.id.tv_add_slave);
        // Two more taps give three rows, at positions 0, 1 and 2.
        click(typed, R.id.tv_add_slave);

        RecyclerView rows = list(typed, R.id.rv_input_slave);
        type(row(rows, 0).findViewById(R.id.et_goods_price), "10");
        type(row(rows, 2).findViewById(R.id.et_goods_price), "30");
        type(row(rows, 1).findViewById(R.id.et_num), "5");
        // Row 1 is deleted while its quantity field still holds the 5 just typed; the dialog's
        // right button confirms the deletion.
        tap(row(rows, 1), R.id.iv_delete_slave);
        tap(latestDialog(), R.id.tv_right);
        // After the deletion the old row 2 (price 30, quantity 1) sits at position 1, and two taps
        // on row 0's plus raise its quantity from 1 to 3, giving 10 × 3 + 30 × 1 = 60.
        tap(row(rows, 0), R.id.iv_add);
        tap(row(rows, 0), R.id.iv_add);
        // 10 × 3 + 30 × 1: the last part keeps its quantity.
        assertTrue(texts(typed).toString(), texts(typed).contains("¥60.00"));
    }

    /**
     * Opens goods input with the repaired-goods bundle and follows row 0's add-part button to the
     * parts page, from which callers open the typed-in page.
     */
    private StubActivity openTheRepairedGoodsParts() throws Exception {
        signInShopOwner();
        StubActivity input = openPage("maintain_input_goods", AddSlaveGoodsFragmentTest.repairedGoods());
        tap(row(list(input, R.id.rv_goods), 0), R.id.tv_add_slave);
        return (StubActivity) followStarted(input);
    }
}
