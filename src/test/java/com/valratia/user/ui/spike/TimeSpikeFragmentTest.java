package com.valratia.user.ui.spike;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class TimeSpikeFragmentTest extends ShopTestCase {

    @Test
    public void theFlashSaleShowsOneTabASessionWithItsGoods() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putString("longitude", "");
        bundle.putString("latitude", "");
        StubActivity spike = openPage("time_spike", bundle);
        settle();

        assertTrue(texts(spike).containsAll(List.of("10:00", "20:00", "距结束", "滚筒洗衣机 10kg", "¥1999")));
    }
}
