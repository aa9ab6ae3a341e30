/*
 * Tests the tiles of the salesman's sales home. It extends the shop owner base only for its till
 * order helper and signs in as the salesman. Setup signs in and starts the app afresh before each
 * test.
 */
package com.valratia.salesman.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeSaleSalesManFragmentTest extends ShopOwnerTestCase {

    private StubActivity main;

    @Before
    public void startAsSalesman() throws Exception {
        signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        main = startApp();
    }

    @Test
    public void theSalesmansUploadPicturesTileOpensHisShopsGoods() {
        assertTrue(texts(main).containsAll(Arrays.asList("销售", "我的")));

        click(main, R.id.lay_salesman_upload_picture);
        StubActivity goods = (StubActivity) followStarted(main);
        assertEquals("upload_commodity_pictures", goods.getPageName());
        // The salesman's shop id, 201, is passed to the goods page.
        assertEquals(201L, goods.getFragment().getArguments().getLong("shopId"));
    }

    @Test
    public void theSalesmansStoreOrdersTileOpensTheOfflineOrders() {
        click(main, R.id.lay_salesman_home_storesorder);
        assertEquals("offline_order_center", ((StubActivity) followStarted(main)).getPageName());
    }

    @Test
    public void theSalesmansMobileCashTileOpensTheTillWithHisSales() throws Exception {
        // One tube and no client: a ¥35.00 order saved unpaid, which the till list must show in
        // its first row.
        tillOrderOfCopperTubes(1, null);

        click(main, R.id.lay_salesman_mobile_cash);

        StubActivity till = (StubActivity) followStarted(main);
        assertEquals("mobile_cash_order_all", till.getPageName());
        List<String> sale = textsIn(row(till.findViewById(R.id.rv_cash_order), 0));
        // One tube at ¥35 each prints as ¥35.00.
        assertTrue(sale.contains("¥35.00"));
        assertTrue(sale.contains("待付款"));
    }
}
