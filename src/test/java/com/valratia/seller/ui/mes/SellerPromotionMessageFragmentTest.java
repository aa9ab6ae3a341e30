/*
 * Opens the promotion message list, checks that it holds only promotion entries, then taps one
 * entry's ll_main and reads the page it starts.
 */
package com.valratia.seller.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerPromotionMessageFragmentTest extends ShopTestCase {

    /** An activity message opens what it announces: here the card bag with the red packets. */
    @Test
    public void promotionMessageOpensWhatItAnnounces() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity messages = openPage("seller_promotion_message", null);
        assertTrue(texts(messages).contains("红包大放送"));
        // The service notice must be absent, which shows that the list filters by message kind.
        assertFalse(texts(messages).contains("服务通知"));

        tapInRow(messages, "红包大放送", R.id.ll_main);

        StubActivity next = (StubActivity) followStarted(messages);
        assertEquals("seller_card_bag", next.getPageName());
    }
}
