/*
 * Checks that the supplier phone dialog dials the after-sale number from the supplier detail it is
 * given. A login page is opened only to host the dialog, and the detail is parsed from JSON with
 * Gson so both mobile fields are set.
 */
package com.valratia.sup.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.sup.bean.SupDetailBean;

import org.junit.Test;

public class SupPhoneDialogTest extends ShopTestCase {

    @Test
    public void theSuppliersNumbersFromItsDetailAreDialled() {
        StubActivity page = openPage("login", null);
        SupDetailBean detail = new Gson().fromJson("{\"mobile\":\"051288880001\",\"afterMobile\":\"051288880002\"}",
                SupDetailBean.class);
        SupPhoneDialog dialog = new SupPhoneDialog(page, detail);
        dialog.show();

        // The after-sale entry must dial afterMobile, not mobile; ACTION_DIAL opens the dialler
        // without placing the call.
        tap(dialog, R.id.tv_phone_after_sale);

        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:051288880002", dial.getDataString());
    }
}
