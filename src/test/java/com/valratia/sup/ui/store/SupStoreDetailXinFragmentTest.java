/*
 * Tests supplier 51's store home as the signed-in shop owner sees it. Every test starts from
 * openStore, then checks the shown header, promotion and goods; the contact dialog's dial intent;
 * and the two buttons that open the all-goods list and the category levels. A goods of another
 * supplier is the item that must not appear.
 */
package com.valratia.sup.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SupStoreDetailXinFragmentTest extends ShopTestCase {

    /**
     * Signs in before opening, so each test that calls it gets its own signed-in store page for
     * supId 51.
     */
    private StubActivity openStore() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        bundle.putLong("supId", 51L);
        return openPage("sup_store_detail", bundle);
    }

    /** The supplier's home: name, address, its promotion and its goods. */
    @Test
    public void showsSupplierPromotionAndGoods() throws Exception {
        StubActivity store = openStore();
        List<String> shown = texts(store);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("华东家电供应链", "上海市嘉定区物流园 8 号",
                "进货满2件享9折", "变频挂机空调 1.5 匹（进货）", "智能电饭煲 4L（进货）")));
        assertFalse(shown.contains("蓝牙降噪耳机（进货）"));
    }

    /** Contacting the supplier opens the dialer with its pre-sale phone. */
    @Test
    public void phoneDialogDialsSupplier() throws Exception {
        StubActivity store = openStore();
        click(store, R.id.ll_contact_shop);
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.tv_phone_before_sale).performClick();
        // Dialing is checked on the intent Robolectric recorded, not by launching it. It must be
        // ACTION_DIAL with the pre-sale number as a tel: URI.
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-5550201", dial.getDataString());
    }

    /** All goods lists only this supplier's goods; the categories list its levels. */
    @Test
    public void allGoodsAndCategories() throws Exception {
        StubActivity store = openStore();
        click(store, R.id.ll_all_goods);
        StubActivity goods = (StubActivity) followStarted(store);
        List<String> shown = texts(goods);
        assertTrue(shown.toString(), shown.contains("变频挂机空调 1.5 匹（进货）"));
        assertFalse(shown.contains("蓝牙降噪耳机（进货）"));

        // The store page is clicked again after the goods page was followed, so each button's
        // started page is taken from the store itself.
        click(store, R.id.ll_category_search);
        StubActivity categories = (StubActivity) followStarted(store);
        assertTrue(texts(categories).toString(), texts(categories).containsAll(Arrays.asList("大家电", "空调")));
    }
}
