/*
 * Checks the lines of a client's account book, opened with fromType 1 for client 2001. A sale
 * booked on account opens its order detail with its goods. A sale refund opens its return detail
 * with its reason, amount and goods, and a line with no document only raises a toast. Each test
 * creates its line through the server API first, then taps the row and follows the page that
 * starts.
 */
package com.valratia.seller.ui.mobileCash.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashBillDetailFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSaleInTheAccountBookOpensItsGoods() throws Exception {
        signInShopOwner();
        // Two units taken at the till for client 2001 and put on account below, so the book gains
        // a sale line.
        String no = tillOrderOfCopperTubes(2, "2001");
        post("/api/v4/pay/onAccountPay", "orderNo", no, "buyMemberId", "2001");
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putInt("clientId", 2001);
        StubActivity book = openPage("mobile_cash_check_bill", bundle);

        // The sale lands in row 1 of this book; row 0 is the line without a document, as the last
        // test shows.
        row(list(book, R.id.rv_check_bill), 1).performClick();

        StubActivity detail = (StubActivity) followStarted(book);
        assertEquals("mobile_cash_bill_detail", detail.getPageName());
        assertTrue(texts(detail).contains(no));
        assertTrue(texts(detail).contains("移动收银订单"));
        assertTrue(textsIn(row(list(detail, R.id.rv_goods_info), 0)).contains("空调连接铜管 3米"));
    }

    @Test
    public void aSaleRefundInTheAccountBookOpensItsReturnedGoods() throws Exception {
        signInShopOwner();
        // Refunds one unit of order 9101 at a price of 30, which is the ¥30.00 the detail page
        // must show.
        postJson("/api/v4/sup/goods/shop/refundGoods", "{\"orderId\":9101,\"clearingModes\":1,\"reason\":\"质量问题\","
                + "\"purchaseRefundGoodsDetails\":[{\"id\":91012,\"refundNum\":1,\"refundPrice\":30}]}");
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putInt("clientId", 2001);
        StubActivity book = openPage("mobile_cash_check_bill", bundle);
        RecyclerView lines = list(book, R.id.rv_check_bill);
        // The refund is read from the last row of the list.
        View refund = row(lines, lines.getAdapter().getItemCount() - 1);
        assertTrue(textsIn(refund).contains("销售退货单"));

        refund.performClick();

        StubActivity detail = (StubActivity) followStarted(book);
        assertTrue(texts(detail).contains("销售退货单"));
        assertTrue(texts(detail).contains("质量问题"));
        assertTrue(texts(detail).contains("¥30.00"));
        assertTrue(textsIn(row(list(detail, R.id.rv_goods_info), 0)).contains("空调连接铜管 3米"));
    }

    @Test
    public void aLineWithoutADocumentSaysSo() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", 1);
        bundle.putInt("clientId", 2001);
        StubActivity book = openPage("mobile_cash_check_bill", bundle);

        // With no order booked, row 0 is a line that carries no document, so tapping it only
        // raises a toast.
        row(list(book, R.id.rv_check_bill), 0).performClick();

        assertEquals("该订单暂无订单详情", lastToast());
    }
}
