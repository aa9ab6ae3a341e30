package com.valratia.seller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;

public class HomePageXinFragmentTest extends ShopTestCase {

    @Test
    public void thePurchaseHomeListsGoodsThatOpenTheirDetail() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity home = openPage("seller_home_page", null);

        assertTrue(texts(home).toString(), texts(home).contains("变频挂机空调 1.5 匹（进货）"));
        View row = find(home.getWindow().getDecorView(), "变频挂机空调 1.5 匹（进货）");
        while (row.getId() != R.id.cl_main) {
            row = (View) row.getParent();
        }
        row.performClick();
        NetworkIdler.idle();

        StubActivity detail = (StubActivity) followStarted(home);
        assertEquals("seller_goods_detail", detail.getPageName());
        assertTrue(texts(detail).contains("变频挂机空调 1.5 匹（进货）"));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
