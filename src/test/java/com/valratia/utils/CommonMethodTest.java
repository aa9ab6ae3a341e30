/*
 * Runs under Robolectric and checks that CommonMethod.getUrl puts AppConstants.getNetUrl() before
 * a path with no scheme, keeping its query, and returns http and https addresses unchanged.
 */
package com.valratia.utils;

import static org.junit.Assert.assertEquals;

import com.valratia.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodTest {

    @Test
    public void aBannersWebAddressWithoutAHostGoesToTheShopsWebHost() {
        assertEquals(AppConstants.getNetUrl() + "/h5/activity?id=7", CommonMethod.getUrl("/h5/activity?id=7"));
        assertEquals("https://pay.example/cashier", CommonMethod.getUrl("https://pay.example/cashier"));
        assertEquals("http://m.example/act", CommonMethod.getUrl("http://m.example/act"));
    }
}
