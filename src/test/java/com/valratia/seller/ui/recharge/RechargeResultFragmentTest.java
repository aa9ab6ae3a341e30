/*
 * Runs a deposit recharge paid with WeChat. The test chooses the payment way in a dialog and
 * enters 500. It then sends the broadcast the app receives back from WeChat and checks the result
 * page that opens. The server still holds the order unpaid, so the page shows the recharge as
 * cancelled, and its complete button closes it.
 */
package com.valratia.seller.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class RechargeResultFragmentTest extends ShopTestCase {

    /**
     * A deposit recharge paid with WeChat: WeChat reports back without a payment, the server
     * still holds the order unpaid, so the result page says the recharge was cancelled.
     */
    @Test
    public void unpaidWeChatRechargeShowsCancelledResult() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity bond = openPage("seller_bond", null);
        click(bond, R.id.tv_confirm_recharge);
        StubActivity recharge = (StubActivity) followStarted(bond);
        click(recharge, R.id.ll_recharge_type);
        // The payment way is chosen in a dialog and only takes effect once the dialog's confirm
        // button is tapped.
        chooseInDialog("微信支付");
        pause();
        tap(latestDialog(), R.id.tv_confirm);
        assertTrue(texts(recharge).contains("微信支付"));
        ((EditText) recharge.findViewById(R.id.et_amount)).setText("500");
        // This makes the recharge order and starts the WeChat payment, which here never completes.
        click(recharge, R.id.tv_confirm_recharge);

        // WeChat's answer reaches the app as a broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.valratia.action.PAY_FAIL"));
        // Waits for the network work the broadcast starts, so the result page is open before it is
        // looked up.
        NetworkIdler.idle();

        StubActivity result = (StubActivity) followStarted(recharge);
        assertEquals("seller_recharge_result", result.getPageName());
        // The result names the deposit recharge and reports it as cancelled.
        assertTrue(texts(result).toString(), texts(result).containsAll(Arrays.asList("保证金充值", "充值取消")));
        click(result, R.id.tv_complete);
        assertTrue(result.isFinishing());
    }
}
