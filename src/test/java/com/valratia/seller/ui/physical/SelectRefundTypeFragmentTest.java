/*
 * Runs a whole partial refund from an exit-stock order and checks what it books. The test picks
 * the first line and lowers its count by one, then chooses the first reason and pays part in cash.
 * The rest goes on the client's account. Afterwards it checks which pages closed, the newest entry
 * in client 2001's account book and the stock left for SKU 5011.
 */
package com.valratia.seller.ui.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class SelectRefundTypeFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aPartRefundInCashBooksTheRestOnTheClientsAccount() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", "XSCK202612150001");
        StubActivity detail = openPage("sale_exit_stock_detail", bundle);
        // Opens the refund picker, selects the first line and moves on to the refund page, as
        // SaleExitStockDetailFragmentTest does.
        tap(detail, R.id.tv_refund);
        Dialog picker = latestDialog();
        row(list(root(picker), R.id.rv_refund_goods), 0).performClick();
        tap(picker, R.id.tv_next_step);
        StubActivity apply = (StubActivity) followStarted(detail);
        // The minus button lowers the refund count of the first line by one, so not all of it is
        // refunded.
        tap(row(list(root(apply), R.id.rv_refund_goods), 0), R.id.iv_reduce);
        tap(apply, R.id.tv_refund_reason);
        Dialog reasons = latestDialog();
        reasons.findViewById(R.id.rb_reason_one).performClick();
        tap(reasons, R.id.tv_confirm);
        tap(apply, R.id.tv_refund_type);
        StubActivity type = (StubActivity) followStarted(apply);
        assertEquals("select_refund_type", type.getPageName());

        // The part-on-account choice lets the owner enter a cash amount; whatever is left goes on
        // the client's account.
        tap(type, R.id.ll_part_onaccount);
        type(type.findViewById(R.id.et_refund_money), "2000");
        // With 2000 entered as cash, 500.00 is shown as the part left for the account.
        assertTrue(texts(type).toString(), texts(type).contains("500.00"));
        tap(type, R.id.tv_confirm_refund);
        tap(latestDialog(), R.id.tv_right);

        // The type page and the refund page both close, and the exit-stock detail stays open
        // underneath.
        assertTrue(type.isFinishing() && apply.isFinishing() && !detail.isFinishing());
        JsonArray book = post("/api/v4/billing/receiveRecordAccountBook", "clientId", "2001").getAsJsonArray("items");
        JsonObject refund = book.get(book.size() - 1).getAsJsonObject();
        assertEquals("CASHIER_REFUND", refund.get("type").getAsString());
        // The account book entry is the 500.00 left over, booked as negative because it goes back
        // to the client.
        assertEquals("-500.00", refund.get("amount").getAsString());
        assertEquals("100.00", refund.get("shouldReceiveAmount").getAsString());
        JsonObject stock = post("/api/v4/sup/goods/bShopSkuStockDetail", "shopSkuId", "5011").getAsJsonObject("data");
        // The stock of SKU 5011 is read back on the server after the returned goods are counted
        // in.
        assertEquals(21, stock.get("cnt").getAsInt());
    }
}
