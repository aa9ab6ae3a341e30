/*
 * Opens the buyer's service notices, taps a notice that has no link, and checks that the message
 * detail page it starts shows that notice's title and its time.
 */
package com.valratia.user.ui.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class MessageDetailFragmentTest extends ShopTestCase {

    @Test
    public void aNoticeWithoutALinkOpensItsText() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity notices = openPage("service_message", null);
        settle();

        tapInRow(notices, "欢迎来到商城", R.id.ll_main);

        StubActivity detail = (StubActivity) followStarted(notices);
        assertEquals("message_detail", detail.getPageName());
        assertTrue(texts(detail).contains("欢迎来到商城"));
        // Only the leading part of the time is matched, so the check does not depend on the exact
        // day and time shown.
        assertTrue(texts(detail).stream().anyMatch(t -> t.startsWith("2024-03-0")));
    }
}
