/*
 * Opens the location picker from the stores tab and picks a city. It checks that the picker closes
 * and that the stores tab's location label now shows the chosen city.
 */
package com.valratia.user.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class SelectCityFragmentTest extends ShopTestCase {

    @Test
    public void theCityPickedOnTheStoresTabIsHandedBackToIt() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity stores = openPage("door_home", null);

        click(stores, R.id.fragment_door_home_ll_loc);

        StubActivity cities = (StubActivity) followStarted(stores);
        assertEquals("select_city", cities.getPageName());
        assertTrue(texts(cities).containsAll(List.of("杭州市", "上海市")));

        tap(cities, "杭州市");
        // settle lets the picker finish and the result reach the stores page before the label is
        // read.
        settle();

        assertTrue(cities.isFinishing());
        // The label is read straight from the stores page's own TextView.
        assertEquals("杭州市", ((TextView) stores.findViewById(R.id.fragment_door_home_tv_loc)).getText().toString());
    }
}
