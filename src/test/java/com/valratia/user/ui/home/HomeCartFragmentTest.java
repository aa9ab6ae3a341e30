/*
 * Tests the cart page. Before each test, one rice cooker line is added through the API, and the
 * page is then opened and settled. Actions on a row (the add button, or delete with a confirm
 * dialog) and on the page (choose all, the edit toggle) are checked on screen. Quantity and delete
 * are also checked through cartLines, which reads the stored cart back from the server.
 */
package com.valratia.user.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Before;
import org.junit.Test;

public class HomeCartFragmentTest extends ShopTestCase {

    /**
     * Set by openCartWithRiceCooker before every test, so each test starts with exactly one cart
     * line of count 1.
     */
    private StubActivity cart;

    @Before
    public void openCartWithRiceCooker() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        post(AppConstants.cart_add, "goodsId", "303", "shopId", "201", "cnt", "1", "shopSkuId", "3031", "barcodeId", "30311");
        pause();
        cart = openPage("home_cart", null);
        settle();
    }

    private JsonArray cartLines() throws Exception {
        JsonArray shops = post(AppConstants.HOME_CART_LISTNEW).getAsJsonArray("items");
        // When items is empty there is no shop to index, so an empty array is returned instead of
        // failing on get(0). Otherwise, only the first shop's lines are read, which is enough
        // because the setup adds goods from a single shop.
        return shops.size() == 0 ? new JsonArray() : shops.get(0).getAsJsonObject().getAsJsonArray("cartListGoods");
    }

    @Test
    public void theCartListsItsGoodsAndChangesTheirQuantity() throws Exception {
        assertTrue(texts(cart).contains("智能电饭煲 4L"));

        tapInRow(cart, "智能电饭煲 4L", R.id.iv_add);
        settle();
        // The stored count must go from 1 to 2, and the page must show the new count too.
        assertEquals(2, cartLines().get(0).getAsJsonObject().get("cnt").getAsInt());
        assertTrue(texts(cart).contains("2"));
    }

    @Test
    public void theShopsTotalFollowsAChangedQuantity() throws Exception {
        click(cart, R.id.ll_all_choose);
        settle();
        // The total counts only chosen lines, so choose-all comes first: 1 × 399.00 gives ¥
        // 399.00.
        assertTrue(texts(cart).contains("¥ 399.00"));

        tapInRow(cart, "智能电饭煲 4L", R.id.iv_add);
        settle();
        // One tap on add makes the count 2, and the total follows it: 2 × 399.00 = ¥ 798.00.
        assertTrue(texts(cart).toString(), texts(cart).contains("¥ 798.00"));
    }

    @Test
    public void switchingEditModeClearsTheChoiceAndTheShopsTotal() throws Exception {
        click(cart, R.id.ll_all_choose);
        settle();
        assertTrue(texts(cart).contains("¥ 399.00"));

        // Two clicks go into edit mode and back out again, and the choice made before must not
        // survive the round trip.
        click(cart, R.id.tv_edit);
        click(cart, R.id.tv_edit);
        settle();
        assertFalse(texts(cart).toString(), texts(cart).contains("¥ 399.00"));
        assertTrue(texts(cart).contains("¥ 0.00"));
    }

    @Test
    public void deletingAGoodsTakesItOutOfTheCart() throws Exception {
        tapInRow(cart, "智能电饭煲 4L", R.id.btn_delete);
        tap(latestDialog(), "确定");
        settle();

        assertEquals(0, cartLines().size());
        RecyclerView rows = cart.findViewById(R.id.rl_content);
        // Both the stored cart and the list's adapter are checked, so a row left on screen after
        // the delete would fail the test.
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
