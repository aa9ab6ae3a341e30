/*
 * Taps the content area of the income row in the shop's trade bill. The started page must be the
 * trade detail showing that trade's amount, status, type and trade number.
 */
package com.valratia.seller.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class TradeDetailFragmentTest extends ShopTestCase {

    /** A row of the shop's trade bill opens its detail. */
    @Test
    public void aTradeOfTheBillOpensItsDetail() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity bill = openPage("seller_trade_bill", null);

        // The tap goes to the row's content view, which is the view that starts the detail page.
        tapInRow(bill, "收银收入", R.id.ll_content);
        StubActivity detail = (StubActivity) followStarted(bill);
        assertEquals("seller_trade_detail", detail.getPageName());
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("+299.00", "交易成功", "收银收入", "T20240301001")));
    }
}
