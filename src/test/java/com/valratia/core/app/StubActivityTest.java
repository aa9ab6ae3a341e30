package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;

import org.junit.Test;

public class StubActivityTest extends ShopTestCase {

    @Test
    public void aPageNameWithoutAScreenShowsTheUpgradeNotice() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity mine = openPage("seller_member_center", null);

        click(mine, R.id.ll_online_loans);

        assertEquals("功能正在升级,敬请期待!", lastToast());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }
}
