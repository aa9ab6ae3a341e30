/*
 * Covers the contact page's two actions for a signed-in buyer. The page is reached from the member
 * center and must show the service number. Dialing happens only after the confirm dialog's
 * positive button. Feedback opens the shared web-view page titled for feedback, with its WebView
 * pointed at the feedback path under baseUrl.
 */
package com.valratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dingapp.andriod.z20.R;
import com.tencent.smtt.sdk.WebView;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class ContactUsFragmentTest extends ShopTestCase {

    @Test
    public void theServicePhoneIsDialledAfterConfirming() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity mine = openPage("member_center", null);
        click(mine, R.id.ll_contact_us);
        StubActivity contact = (StubActivity) followStarted(mine);
        assertEquals("contact_us", contact.getPageName());
        assertTrue(texts(contact).contains("400-0000000"));

        click(contact, R.id.ll_customer_num);
        AlertDialog confirm = (AlertDialog) latestDialog();
        // The dial intent is looked for only after the positive button is clicked and settle has
        // run.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000000", dial.getData().toString());
    }

    @Test
    public void feedbackOpensTheFeedbackWebPage() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity contact = openPage("contact_us", null);

        click(contact, R.id.ll_feedback);

        StubActivity web = (StubActivity) followStarted(contact);
        assertEquals("seller_webview_fragment", web.getPageName());
        assertTrue(texts(web).contains("意见反馈"));
        // The view is the com.tencent.smtt.sdk WebView, so it is cast to that class to read the
        // loaded URL.
        assertEquals(baseUrl + "/h5-view/contactUs/feedback", ((WebView) web.findViewById(R.id.wv_webview)).getUrl());
    }
}
