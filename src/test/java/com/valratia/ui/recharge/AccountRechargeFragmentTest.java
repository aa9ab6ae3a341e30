/*
 * Checks the seller recharge page's minimum amount. 999 is refused with a toast and starts
 * nothing, while 1000 starts seller_recharge_type carrying the amount and a type of BOrder. The
 * limit is inclusive, so 1000 is the smallest amount that goes on.
 */
package com.valratia.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class AccountRechargeFragmentTest extends ShopTestCase {

    @Test
    public void anAmountFromOneThousandGoesOnToTheRechargeTypes() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity balance = openPage("seller_balance_center", null);
        click(balance, R.id.tv_recharge);
        StubActivity recharge = (StubActivity) followStarted(balance);
        assertEquals("seller_account_recharge", recharge.getPageName());

        ((EditText) recharge.findViewById(R.id.et_amount)).setText("999");
        click(recharge, R.id.tv_confirm);
        assertEquals("充值金额不得小于1000元", lastToast());
        // getNextStartedActivity returning null shows that the refusal stopped navigation, not
        // merely that it showed a toast.
        assertNull(shadowOf(recharge).getNextStartedActivity());

        ((EditText) recharge.findViewById(R.id.et_amount)).setText("1000");
        click(recharge, R.id.tv_confirm);

        // The amount goes on to seller_recharge_type; the page asked for and what it is given are checked.
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals("seller_recharge_type", next.getStringExtra(StubActivity.EXTRA_PAGE_NAME));
        // The amount goes on as the typed string "1000", not as a number.
        assertEquals("1000", next.getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("money"));
        assertEquals("BOrder", next.getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("type"));
    }
}
