package com.valratia.salesman.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeSaleSalesManFragmentTest extends ShopOwnerTestCase {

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

    @Test
    public void theSalesmansMobileCashTileOpensTheTillWithHisSales() throws Exception {
        signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        post("/api/v4/goods/mobile/cashier/saveOrder", "payMoney", "35.00", "type", "1");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StubActivity main = (StubActivity) followStarted(launcher);

        click(main, R.id.lay_salesman_mobile_cash);

        StubActivity till = (StubActivity) followStarted(main);
        assertEquals("mobile_cash_order_all", till.getPageName());
        java.util.List<String> sale = textsIn(row(till.findViewById(R.id.rv_cash_order), 0));
        assertTrue(sale.contains("¥35.00"));
        assertTrue(sale.contains("待付款"));
    }
}
