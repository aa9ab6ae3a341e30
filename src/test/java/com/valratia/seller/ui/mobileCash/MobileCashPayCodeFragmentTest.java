/*
 * Checks the pay-code page. Choosing a wallet payment draws a QR code into the image view, no
 * result page is started, and the order stays unpaid on the server.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MobileCashPayCodeFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aCodePaymentShowsTheCodeAndTheOrderStaysUnpaid() throws Exception {
        signInShopOwner();
        String no = tillOrderOfCopperTubes(1, null);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", no);
        // 35.00 is the price of the single unit ordered above.
        bundle.putString("payMoney", "35.00");
        bundle.putString("fromType", "CASHORDER");
        StubActivity page = openPage("mobile_cash_pay_code", bundle);

        click(page, R.id.iv_ali_pay);
        // Lets 2.5 s of real time pass, then drains network work, so anything the page schedules
        // in that window has run before the test looks for a started page.
        Thread.sleep(2500);
        NetworkIdler.idle();

        assertNotNull(((ImageView) page.findViewById(R.id.iv_pay_qr_code)).getDrawable());
        // Null means no result page was started, since nobody has paid the code.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("UNPAY", post("/api/v4/goods/mobile/cashier/orderDetail", "no", no)
                .getAsJsonObject("data").get("status").getAsString());
    }
}
