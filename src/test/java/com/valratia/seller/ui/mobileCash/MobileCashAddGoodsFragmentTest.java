/*
 * Tests the till's add-goods page in three ways. A goods row's add button opens a SKU dialog whose
 * confirm puts the goods into the cart. The brand panel narrows the goods list. The dialog's plus
 * button works on an emptied count. Cart contents are read back through the cashier goodsList API.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashAddGoodsFragmentTest extends ShopOwnerTestCase {

    @Test
    public void pickingAGoodsAndItsUnitPutsItIntoTheTillCart() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("mobile_cash_add_goods", null);
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        View first = row(goods, 0);
        // Row 0 must be this goods, so the order of the seed data decides which goods is added.
        assertEquals("格力变频空调 KFR-35", ((TextView) first.findViewById(R.id.tv_goods_name)).getText().toString());

        tap(first, R.id.iv_add_goods);
        Dialog sku = latestDialog();
        // The SKU dialog is confirmed without changes and relies on its preselected unit and
        // count.
        tap(sku, R.id.tv_sku_confirm);

        assertEquals("添加成功", lastToast());
        JsonObject cart = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data");
        // Exactly one cart line means the cart was empty before this add.
        assertEquals(1, cart.getAsJsonArray("goodsLists").size());
        assertEquals("格力变频空调 KFR-35", cart.getAsJsonArray("goodsLists").get(0).getAsJsonObject().get("goodsName").getAsString());
    }

    /** The brand panel lists the brands of the till's goods; a chosen brand narrows the goods to it. */
    @Test
    public void aBrandChosenInTheBrandPanelNarrowsTheGoods() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("mobile_cash_add_goods", null);

        click(page, R.id.ll_brand);
        // The brand is picked by its label text in the panel, and tv_confirm then applies it to
        // the list.
        tap(page, "海亮");
        click(page, R.id.tv_confirm);

        RecyclerView goods = list(page, R.id.rv_goods);
        // Only one goods of that brand exists in the seed data, so the filtered list must hold one
        // row.
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("空调连接铜管 3米", ((TextView) row(goods, 0).findViewById(R.id.tv_goods_name)).getText().toString());
    }

    /** Plus on a cleared count starts it at one. */
    @Test
    public void plusOnAClearedCountStartsAtOne() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("mobile_cash_add_goods", null);
        tap(row(page.findViewById(R.id.rv_goods), 0), R.id.iv_add_goods);
        Dialog sku = latestDialog();
        EditText count = sku.findViewById(R.id.tv_num);

        type(count, "");
        tap(sku, R.id.iv_add);

        // The count reads "1.0", the decimal form the till uses for counts.
        assertEquals("1.0", count.getText().toString());
    }
}
