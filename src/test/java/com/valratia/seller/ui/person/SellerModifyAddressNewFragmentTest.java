package com.valratia.seller.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.user.Screen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.valratia.seller.ui.PageViews.clickRow;

public class SellerModifyAddressNewFragmentTest extends ShopTestCase {

    @After
    public void forgetPlaces() {
        PoiSearch.setStandInPlaces(null);
        GeoCoder.setStandInAddress(null, null);
    }

    /** Profile → address → the map search finds a place → house number → the shop moves there. */
    @Test
    public void shopOwnerMovesTheShopToAPlaceFoundOnTheMap() throws Exception {
        PoiInfo library = new PoiInfo();
        library.name = "浦东图书馆";
        library.address = "前程路 88 号";
        library.city = "上海市";
        library.location = new LatLng(31.23, 121.54);
        PoiSearch.setStandInPlaces(Collections.singletonList(library));
        GeoCoder.setStandInAddress(310115, null);
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity info = openPage("seller_member_personal_info", null);
        click(info, R.id.ll_shop_address);
        StubActivity address = (StubActivity) followStarted(info);
        assertTrue(texts(address).contains("城东路 18 号"));

        click(address, R.id.ll_select_address);
        StubActivity map = (StubActivity) followStarted(address);
        ((EditText) map.findViewById(R.id.et_name)).setText("图书馆");
        Screen.settle();
        clickRow(map.getWindow().getDecorView(), "浦东图书馆", R.id.ll_main);
        Screen.settle();
        assertTrue(map.isFinishing());
        assertTrue(texts(address).toString(), texts(address).contains("上海市上海市浦东新区浦东图书馆"));

        ((EditText) address.findViewById(R.id.et_house_number)).setText("2 楼");
        click(address, R.id.tv_sure);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        com.valratia.http.NetworkIdler.idle();

        assertTrue(address.isFinishing());
        JsonObject shop = post(AppConstants.url_seller_person_info).getAsJsonObject("data");
        assertEquals("310115", shop.get("code").getAsString());
        assertEquals("2 楼", shop.get("houseNumber").getAsString());
        assertEquals("121.54", shop.get("shopLongitude").getAsString());
    }
}
