/*
 * Walks the batch-refund path end to end. The order detail opens the goods picker, which refuses
 * to go on with nothing chosen. Select-all then leads to the apply page listing every goods and
 * their total. Submitting with a reason closes both pages and raises the server's refund count.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1200dp")
public class OrderRefundGoodsFragmentTest extends ShopTestCase {

    @Test
    public void aBatchRefundOfEveryGoodsAppliesForEach() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putString("orderId", "4");
        // Order 4 is the one holding both goods that the apply page lists below.
        StubActivity detail = openPage("order_detail_common", bundle);

        click(detail, R.id.tv_batch_refund);
        StubActivity pick = (StubActivity) followStarted(detail);
        assertEquals("order_refund_goods", pick.getPageName());
        assertTrue(texts(pick).contains("批量退款"));
        click(pick, R.id.tv_next);
        // Pressing next with no goods selected only shows a toast and starts no page.
        assertEquals("请选择商品", lastToast());

        click(pick, R.id.ll_select_all);
        click(pick, R.id.tv_next);
        StubActivity apply = (StubActivity) followStarted(pick);
        assertEquals("order_apply_refund", apply.getPageName());
        assertTrue(texts(apply).contains("智能电饭煲 4L"));
        assertTrue(texts(apply).contains("中央空调温控面板"));
        assertTrue(texts(apply).contains("¥698.00"));

        tap(apply, R.id.ll_refund_reason);
        tapInRow(latestDialog(), "商家一直不发货", R.id.ll_main);
        tap(apply, R.id.tv_submit);

        // Both the apply page and the picker under it must finish, so the user lands back on the
        // order detail.
        assertTrue(apply.isFinishing());
        assertTrue(pick.isFinishing());
        JsonObject counts = post(AppConstants.refund_count).getAsJsonObject("data");
        // The server count is compared as a string because it is read with getAsString.
        assertEquals("3", counts.get("refundsCount").getAsString());
    }
}
