package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

        View part = row(list(typed, R.id.rv_input_slave), 0);
        type(part.findViewById(R.id.et_goods_name), "压缩机电容");
        type(part.findViewById(R.id.et_sku_name), "35uF");
        type(part.findViewById(R.id.et_brand_name), "正泰");
        type(part.findViewById(R.id.et_goods_price), "45");
        click(typed, R.id.tv_confirm);

        assertTrue(typed.isFinishing());
        assertTrue(texts(parts).contains("压缩机电容"));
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
        assertTrue(texts(typed).contains("¥0.00"));
        type(part.findViewById(R.id.et_goods_price), ".5");
        assertTrue(texts(typed).toString(), texts(typed).contains("¥0.50"));
    }

    private StubActivity openTheRepairedGoodsParts() throws Exception {
        signInShopOwner();
        StubActivity input = openPage("maintain_input_goods", AddSlaveGoodsFragmentTest.repairedGoods());
        tap(row(list(input, R.id.rv_goods), 0), R.id.tv_add_slave);
        return (StubActivity) followStarted(input);
    }
}
