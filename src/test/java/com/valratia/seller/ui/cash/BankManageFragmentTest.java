/*
 * Opens the more-settings page with the shop role and enters bank card management. It checks that
 * the first bound card shows its bank and masked number, then taps add card and expects the
 * binding page to receive the role.
 */
package com.valratia.seller.ui.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;

public class BankManageFragmentTest extends ShopTestCase {

    @Test
    public void theSettingsShowTheBoundCardsAndAddingOneOpensTheBinding() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        Bundle bundle = new Bundle();
        // The settings page takes the role under userRole, while the binding page must get it
        // under role, which the last assertion checks.
        bundle.putString("userRole", "shop");
        StubActivity settings = openPage("seller_more_settings", bundle);
        tap(settings, "银行卡管理");
        StubActivity bank = (StubActivity) followStarted(settings);
        assertEquals("bank_manage", bank.getPageName());
        assertTrue(textsIn(row(list(bank, R.id.rv_bank), 0)).containsAll(Arrays.asList("招商银行", "6225 **** **** 8888")));

        tap(bank, "添加银行卡");
        StubActivity bind = (StubActivity) followStarted(bank);
        assertEquals("seller_draw_cash_init", bind.getPageName());
        assertEquals("shop", bind.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("role"));
    }
}
