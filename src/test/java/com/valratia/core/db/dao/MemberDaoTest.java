/*
 * Signs in a buyer and then a shop owner, clears the in-memory AppConstants.member, and builds
 * LauncherActivity so that the start loads the stored member. Every field must match the owner's,
 * which shows that the last sign-in is the one kept.
 */
package com.valratia.core.db.dao;

import static org.junit.Assert.assertEquals;

import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.db.orm.Member;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberDaoTest extends ShopTestCase {

    @Test
    public void theStartLoadsTheLastSignedInMemberWithAllItsFields() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // Another account signs in on the same phone: its member replaces the stored one.
        Member owner = signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // Swapping in an empty Member means every value read afterwards was filled in by the
        // start, not left over from signIn.
        AppConstants.member = new Member();

        // Only the setup matters here; nothing the launcher starts is inspected.
        Robolectric.buildActivity(LauncherActivity.class).setup();

        Member loaded = AppConstants.member;
        assertEquals(SHOP_OWNER, loaded.getMobile());
        assertEquals(owner.getMemberId(), loaded.getMemberId());
        assertEquals(owner.getSessionId(), loaded.getSessionId());
        assertEquals("shop", loaded.getUserRole());
        assertEquals(owner.getShopId(), loaded.getShopId());
        assertEquals(owner.getShopName(), loaded.getShopName());
        assertEquals(owner.getUserId(), loaded.getUserId());
        assertEquals(owner.getRealName(), loaded.getRealName());
    }
}
