package com.valratia.ui.swell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SwellFragmentTest extends ShopTestCase {

    @Test
    public void anOngoingSwellCouponOpensItsDetail() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putString("roleType", "personal");
        StubActivity list = openPage("swell_list", bundle);
        settle(11000);
        assertTrue(texts(list).contains("电饭煲膨胀券"));

        tapInRow(list, "电饭煲膨胀券", R.id.ll_main);
        StubActivity detail = (StubActivity) followStarted(list);

        assertEquals("swell_detail", detail.getPageName());
        assertTrue(texts(detail).contains("电饭煲膨胀券"));
    }
}
