/*
 * Walks the shop owner's white-bar screens three levels deep and checks the shown texts at each
 * level. The list must show the supplier with the amounts 5000 and 3200. Its row opens a detail
 * page with those amounts at two decimals, their difference 1800.00 (5000 − 3200) and one bill of
 * -1200.00. That bill's row opens its detail with order number, status and payment method.
 */
package com.valratia.seller.ui.whitebar;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MyWhiteBarFragmentTest extends ShopTestCase {

    /** White bars: the list, one bar's amounts and bills, and one bill's detail. */
    @Test
    public void listDetailAndBill() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity list = openPage("seller_white_bar", null);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("华东家电供应链", "5000", "3200")));

        tapInRow(list, "华东家电供应链", R.id.ll_main);
        Activity detail = followStarted(list);
        shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("5000.00", "3200.00", "1800.00",
                "变频挂机空调 1.5 匹（进货）", "-1200.00")));

        tapInRow(detail, "变频挂机空调 1.5 匹（进货）", R.id.ll_main);
        Activity bill = followStarted(detail);
        shown = texts(bill);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("P20240302001", "已完成", "白条支付")));
    }
}
