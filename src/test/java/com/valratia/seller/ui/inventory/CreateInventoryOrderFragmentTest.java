/*
 * Checks the first step of a stock take: its title, date and note are handed on to the goods step,
 * and a take with no date is refused with a toast.
 */
package com.valratia.seller.ui.inventory;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.CreateInventoryOrderBean;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateInventoryOrderFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aTitledAndDatedStockTakeGoesOnToItsGoods() throws Exception {
        signInShopOwner();
        StubActivity centre = openPage("seller_stock_check", null);
        tapOwn(centre, R.id.tv_create_order);
        StubActivity create = (StubActivity) followStarted(centre);
        assertEquals("seller_create_inventory_order", create.getPageName());

        ((EditText) create.findViewById(R.id.et_title)).setText("年终盘点");
        click(create, R.id.tv_select_date);
        // The date button opens a picker dialog. Confirming it without changing anything picks
        // today, as the date assert below expects.
        tap(latestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        ((EditText) create.findViewById(R.id.et_note)).setText("只盘门店仓");
        click(create, R.id.tv_create_inventory);

        StubActivity goods = (StubActivity) followStarted(create);
        assertEquals("seller_create_inventory_order_second", goods.getPageName());
        // The goods step receives the whole order as a serializable under
        // createInventoryOrderBean.
        CreateInventoryOrderBean order = (CreateInventoryOrderBean) goods.getIntent()
                .getBundleExtra(StubActivity.EXTRA_BUNDLE).getSerializable("createInventoryOrderBean");
        assertEquals("年终盘点", order.getTitle());
        // Compared with today's date formatted as yyyy-MM-dd, the form in which the page hands it
        // on.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order.getDate());
        assertEquals("只盘门店仓", order.getRemark());
    }

    @Test
    public void aStockTakeWithoutADateIsNotStarted() throws Exception {
        signInShopOwner();
        // Opened directly with no bundle, and only the title is filled in before submitting.
        StubActivity create = openPage("seller_create_inventory_order", null);

        ((EditText) create.findViewById(R.id.et_title)).setText("年终盘点");
        click(create, R.id.tv_create_inventory);

        assertEquals("请选择盘点日期", lastToast());
    }
}
