package com.valratia.salesman.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeSaleSalesManFragmentTest extends ShopTestCase {

    @Test
    public void theSalesmansUploadPicturesTileOpensHisShopsGoods() throws Exception {
        signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StubActivity main = (StubActivity) followStarted(launcher);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("销售", "我的")));

        click(main, R.id.lay_salesman_upload_picture);
        StubActivity goods = (StubActivity) followStarted(main);
        assertEquals("upload_commodity_pictures", goods.getPageName());
        assertEquals(201L, goods.getFragment().getArguments().getLong("shopId"));
    }

    @Test
    public void theSalesmansStoreOrdersTileOpensTheOfflineOrders() throws Exception {
        signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StubActivity main = (StubActivity) followStarted(launcher);

        click(main, R.id.lay_salesman_home_storesorder);
        assertEquals("offline_order_center", ((StubActivity) followStarted(main)).getPageName());
    }
}
