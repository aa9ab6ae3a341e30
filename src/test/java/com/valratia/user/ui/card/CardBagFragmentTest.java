/*
 * Opens the buyer's card bag, taps the platform red packet's row by its root view, and checks that
 * red_packet_detail opens showing the packet's minimum-spend condition.
 */
package com.valratia.user.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class CardBagFragmentTest extends ShopTestCase {

    @Test
    public void theRedPacketListOpensThePacketsDetail() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity bag = openPage("card_bag", null);
        assertTrue(texts(bag).contains("平台通用红包"));

        tapInRow(bag, "平台通用红包", R.id.ll_root);
        StubActivity detail = (StubActivity) followStarted(bag);

        assertEquals("red_packet_detail", detail.getPageName());
        assertTrue(texts(detail).contains("（满100元使用）"));
    }
}
