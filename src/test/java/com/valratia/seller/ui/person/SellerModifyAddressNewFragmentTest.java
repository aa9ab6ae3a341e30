/*
 * Walks a shop owner through moving the shop's address to a place found by a faked map search,
 * then reads the shop profile back from the server. The place, city, coordinates and area code are
 * set with mapFinds before sign-in, so the map page returns exactly those values. The test then
 * checks the address page, the house-number save and the stored fields against those same
 * arguments.
 */
package com.valratia.seller.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class SellerModifyAddressNewFragmentTest extends ShopTestCase {

    /** Profile → address → the map search finds a place → house number → the shop moves there. */
    @Test
    public void shopOwnerMovesTheShopToAPlaceFoundOnTheMap() throws Exception {
        // The last argument, 310115, is the area code checked at the end, and 121.54 is the
        // longitude checked there; the test only holds while these values match the assertions
        // below.
        mapFinds("浦东图书馆", "前程路 88 号", "上海市", 31.23, 121.54, 310115);
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity info = openPage("seller_member_personal_info", null);
        click(info, R.id.ll_shop_address);
        StubActivity address = (StubActivity) followStarted(info);
        // The old address shows first, so the later check proves the map pick replaced it.
        assertTrue(texts(address).contains("城东路 18 号"));

        // Searches with the shorter keyword and picks the result whose name was given to mapFinds;
        // the map page must close itself once the pick is handed back.
        StubActivity map = pickPlaceOnTheMap(address, "图书馆", "浦东图书馆");
        assertTrue(map.isFinishing());
        // The shown address joins the region parts and ends with the picked place name; the list
        // of texts goes into the failure message to help debugging.
        assertTrue(texts(address).toString(), texts(address).contains("上海市上海市浦东新区浦东图书馆"));

        ((EditText) address.findViewById(R.id.et_house_number)).setText("2 楼");
        click(address, R.id.tv_sure);
        // Tapping Sure only opens a confirm dialog, and the change is sent only after its confirm
        // button is tapped.
        tap(latestDialog(), R.id.tv_confirm);

        assertTrue(address.isFinishing());
        // The profile is read back from the server, so the checks cover what was saved rather than
        // what the page shows.
        JsonObject shop = post(AppConstants.url_seller_person_info).getAsJsonObject("data");
        assertEquals("310115", shop.get("code").getAsString());
        assertEquals("2 楼", shop.get("houseNumber").getAsString());
        assertEquals("浦东图书馆", shop.get("locationNotes").getAsString());
        assertEquals("121.54", shop.get("shopLongitude").getAsString());
    }
}
