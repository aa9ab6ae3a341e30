package com.valratia.ui.swell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SwellFragmentTest extends ShopTestCase {

    @Test
    public void anOngoingSwellCouponOpensItsDetail() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putString("roleType", "personal");
        StubActivity list = openPage("swell_list", bundle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        NetworkIdler.idle();
        assertTrue(texts(list).contains("电饭煲膨胀券"));

        rowOf(list.getWindow().getDecorView(), "电饭煲膨胀券").performClick();
        StubActivity detail = (StubActivity) followStarted(list);

        assertEquals("swell_detail", detail.getPageName());
        assertTrue(texts(detail).contains("电饭煲膨胀券"));
    }

    /** The row (ll_main) holding the text. */
    private static View rowOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getId() != R.id.ll_main) {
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
