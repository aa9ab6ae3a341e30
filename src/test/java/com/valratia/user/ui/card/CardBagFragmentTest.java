package com.valratia.user.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

        rowOf(bag.getWindow().getDecorView(), "平台通用红包").performClick();
        StubActivity detail = (StubActivity) followStarted(bag);

        assertEquals("red_packet_detail", detail.getPageName());
        assertTrue(texts(detail).contains("（满100元使用）"));
    }

    /** The row (ll_root) holding the text. */
    private static View rowOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getId() != R.id.ll_root) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
