/*
 * Opens the detail of register order 7001 and checks that the state label of its refunded line
 * opens that line's refund detail.
 */
package com.valratia.seller.ui.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class PhysicalOrderDetailFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aRefundedLineOpensItsRefund() throws Exception {
        signInShopOwner();
        Bundle bundle = new Bundle();
        // The page reads orderId as a string, so the id is passed as "7001".
        bundle.putString("orderId", "7001");
        StubActivity detail = openPage("physical_order_detail", bundle);

        // The second row is the refunded line; only its state label is tapped.
        tap(row(list(detail.getWindow().getDecorView(), R.id.rv_main), 1), R.id.tv_state);

        StubActivity refund = (StubActivity) followStarted(detail);
        assertEquals("physical_refund_detail", refund.getPageName());
        // The refund detail shows the refund reason stored for that line.
        assertTrue(texts(refund).toString(), texts(refund).contains("尺寸不合适"));
    }
}
