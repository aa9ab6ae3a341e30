/*
 * Opens the login page and fires the first clickable span of its note text. It checks that the
 * user agreement page it starts shows the agreement title and text, and that the page finishes
 * when its back button is clicked.
 */
package com.valratia.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class ProcotolFragmentTest extends ShopTestCase {

    @Test
    public void theUserAgreementOfTheLoginPageShowsItsTextAndGoesBack() {
        StubActivity login = openPage("login", null);
        TextView note = login.findViewById(R.id.tv_note);
        // The agreement link is a ClickableSpan inside the note's text, not a view, so the spans
        // are read from the Spanned text and the first one is clicked by hand.
        ClickableSpan[] links = ((Spanned) note.getText()).getSpans(0, note.getText().length(), ClickableSpan.class);
        links[0].onClick(note);

        StubActivity agreement = (StubActivity) followStarted(login);
        assertEquals("seller_protocol", agreement.getPageName());
        assertTrue(texts(agreement).contains("用户协议"));
        assertTrue(texts(agreement).stream().anyMatch(t -> t.contains("注册或登录即表示您同意本协议")));

        click(agreement, R.id.iv_protocol_back);
        // isFinishing is true once the back button has closed the page.
        assertTrue(agreement.isFinishing());
    }
}
