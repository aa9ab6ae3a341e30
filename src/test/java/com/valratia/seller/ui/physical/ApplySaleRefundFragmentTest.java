/*
 * Drives the sale refund page as the goods picker of an exit-stock order would open it. The helper
 * asks the server for the order's refundable lines, marks the first as picked and passes it in a
 * Bundle. The tests cover the refund reason, the rounding amount, the quantity stepper and the
 * missing-reason check. They read the effect either on the next page or in the client's account
 * book on the server.
 */
package com.valratia.seller.ui.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class ApplySaleRefundFragmentTest extends ShopOwnerTestCase {

    /** The refund page as the goods picker of exit-stock order XSCK202612150001 opens it, its air conditioners picked. */
    private StubActivity refundOfTheAirConditioners() throws Exception {
        // Asks the server for the refundable lines of order 9101, order type 1, and keeps only the
        // first line.
        JsonObject line = post("/api/v4/sup/goods/shop/selectRefundGoods", "orderId", "9101", "orderType", "1")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        // The page expects picked lines flagged as selected, as the picker sends them.
        line.addProperty("isSelect", true);
        JsonArray picked = new JsonArray();
        picked.add(line);
        Bundle bundle = new Bundle();
        // The page receives the picked lines as a JSON string, together with the order id and
        // trade number.
        bundle.putString("refundGoodsList", picked.toString());
        bundle.putInt("orderId", 9101);
        bundle.putString("tradeNo", "XSCK202612150001");
        return openPage("apply_sale_refund", bundle);
    }

    /**
     * Opens the reason dialog, picks the third reason and confirms it; the choice counts only
     * after the confirm tap.
     */
    private void chooseTheThirdReason(StubActivity apply) {
        tap(apply, R.id.tv_refund_reason);
        Dialog reasons = latestDialog();
        reasons.findViewById(R.id.rb_reason_three).performClick();
        tap(reasons, R.id.tv_confirm);
    }

    @Test
    public void theReasonAndRoundingLeadToTheRefundType() throws Exception {
        signInShopOwner();
        StubActivity apply = refundOfTheAirConditioners();

        // The reason must be set before the refund type opens; see aRefundNeedsAReason.
        chooseTheThirdReason(apply);
        type(apply.findViewById(R.id.et_maling_money), "100");
        tap(apply, R.id.tv_refund_type);

        StubActivity type = (StubActivity) followStarted(apply);
        assertEquals("select_refund_type", type.getPageName());
        // The line totals 5000.00 and 100 is taken off as rounding, so the type page shows 5000.00
        // − 100 = 4900.00.
        assertTrue(texts(type).toString(), texts(type).contains("4900.00"));
    }

    @Test
    public void aRoundingLoweredFromTheWholeTotalIsTheOneRefunded() throws Exception {
        signInShopOwner();
        StubActivity apply = refundOfTheAirConditioners();

        chooseTheThirdReason(apply);
        // A rounding as large as the whole total is typed first and then lowered to 100; the
        // refund must use the final value.
        type(apply.findViewById(R.id.et_maling_money), "5000");
        type(apply.findViewById(R.id.et_maling_money), "100");
        tap(apply, R.id.tv_refund_type);

        StubActivity type = (StubActivity) followStarted(apply);
        tap(type, R.id.ll_onaccount);
        tap(type, R.id.tv_confirm_refund);
        // The right button of the confirm dialog sends the refund.
        tap(latestDialog(), R.id.tv_right);

        // The newest entry in client 2001's account book is the last item, so it is the refund
        // just made.
        JsonArray book = post("/api/v4/billing/receiveRecordAccountBook", "clientId", "2001").getAsJsonArray("items");
        // 5000.00 − 100 = 4900.00, booked as a negative amount because it goes back to the client.
        assertEquals("-4900.00", book.get(book.size() - 1).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void plusOnAClearedCountStartsAgainFromOne() throws Exception {
        signInShopOwner();
        StubActivity apply = refundOfTheAirConditioners();
        // Clears the count field to an empty string, the state the plus button must cope with.
        type(row(list(apply, R.id.rv_refund_goods), 0).findViewById(R.id.et_refund_num), "");

        tap(row(list(apply, R.id.rv_refund_goods), 0), R.id.iv_add);

        View goods = row(list(apply, R.id.rv_refund_goods), 0);
        // Plus on an empty count gives 1.0 rather than adding to an old value or failing to parse.
        assertEquals("1.0", ((TextView) goods.findViewById(R.id.et_refund_num)).getText().toString());
    }

    @Test
    public void aRefundNeedsAReason() throws Exception {
        signInShopOwner();
        StubActivity apply = refundOfTheAirConditioners();

        tap(apply, R.id.tv_refund_type);

        // Without a reason the type page does not open, and a toast asks for a reason instead.
        assertEquals("请选择退货原因", lastToast());
    }
}
