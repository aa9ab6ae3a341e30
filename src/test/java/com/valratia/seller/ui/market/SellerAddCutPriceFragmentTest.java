/*
 * Covers creating a bargain on the shop's own air conditioner. The helper signs in and picks the
 * goods by search. One test fills in the price, stock, cut count, delivery and days, then
 * confirms. It checks that the cut goods list opens and the running list gains the new bargain
 * with its stock. The other test enters only a decimal point as the lowest price and checks the
 * refusal toast, with the running list left at its seeded one.
 */
package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerAddCutPriceFragmentTest extends ShopTestCase {

    @Test
    public void aBargainOnAnOwnGoodsIsCreatedAndListedAsRunning() throws Exception {
        StubActivity add = bargainOnTheAirConditioner();
        // Right after the goods is picked, tv_cnt must already read 20, before anything is typed.
        assertEquals("20", ((TextView) add.findViewById(R.id.tv_cnt)).getText().toString());

        ((EditText) add.findViewById(R.id.et_lowest_price)).setText("1999");
        // The no-express option is picked so no delivery fee has to be entered.
        click(add, R.id.rb_no_express);
        ((EditText) add.findViewById(R.id.et_stock_num)).setText("3");
        ((EditText) add.findViewById(R.id.et_cut_num)).setText("5");
        click(add, R.id.tv_select_day);
        // The day picker's dialog is confirmed with whatever it shows first.
        tap(latestDialog(), R.id.btn_confirm);
        click(add, R.id.tv_confirm);
        Dialog done = latestDialog();
        // The finishing dialog's confirm is clicked directly, and that click starts the cut goods
        // list.
        done.findViewById(R.id.tv_confirm).performClick();

        StubActivity list = (StubActivity) followStarted(add);
        assertEquals("seller_cut_goods", list.getPageName());
        assertTrue(texts(list).toString(), texts(list).contains("静音变频空调 1.5 匹"));
        // Status "0" asks for running bargains only.
        JsonObject running = post("/api/v4/bargain/activity/list", "status", "0");
        // Beside the seeded bargain of the rice cooker.
        assertEquals(2, running.get("total").getAsInt());
        // Item 1 must be the new bargain, since the seeded one is item 0. Its stock of 3 is the
        // value typed into et_stock_num.
        assertEquals("3", running.getAsJsonArray("items").get(1).getAsJsonObject().get("totalStockNum").getAsString());
    }

    /** A lowest price of only a decimal point is asked for again instead of taken. */
    @Test
    public void aLowestPriceOfOnlyADecimalPointIsAskedForAgain() throws Exception {
        StubActivity add = bargainOnTheAirConditioner();
        ((EditText) add.findViewById(R.id.et_lowest_price)).setText(".");
        click(add, R.id.tv_confirm);

        assertEquals("请先设置最低成交价", lastToast());
        // A total of 1 means only the seeded bargain is running, so nothing was created.
        assertEquals(1, post("/api/v4/bargain/activity/list", "status", "0").get("total").getAsInt());
    }

    /** The shop owner's new-bargain page with the own air conditioner picked. */
    private StubActivity bargainOnTheAirConditioner() throws Exception {
        // ShopTestCase gives no signInShopOwner, so the owner signs in with the shared credentials
        // in the "shop" role.
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity add = openPage("seller_cut_add_price", null);

        click(add, R.id.tv_goods_name);
        ((EditText) add.findViewById(R.id.et_goods_name)).setText("空调");
        // After the name is typed, settle(2000) waits for the search results before the tap by
        // goods name looks for the row.
        settle(2000);
        tap(add.findViewById(R.id.rv_goods), "静音变频空调 1.5 匹");
        return add;
    }
}
