package com.valratia.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.valratia.ShopTestCase;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StubActivityTest extends ShopTestCase {

    @Test
    public void aPageNameWithoutAScreenFailsNamingThePage() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity main = startApp();
        // A push for the bargain area arrives while the app runs; the first commit has no such screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.valratia.action.MESSAGE")
                .putExtra("message", "personal").putExtra("msgType", "system").putExtra("turnType", "bargain"));
        NetworkIdler.idle();

        try {
            followStarted(main);
            fail("a page without a screen opened");
        } catch (IllegalArgumentException e) {
            assertEquals("No page named cut_area", e.getMessage());
        }
    }
}
