package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;

public class SellerBrandHomeNewFragmentTest extends ShopTestCase {

    @Test
    public void aSupplierThatNeedsTheBrandAuthorizedLeadsToTheApplication() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity brands = openPage("brand_manage", null);
        assertTrue(texts(brands).toString(), texts(brands).contains("清风"));

        tapRow(brands, "清风");
        assertTrue(texts(brands).toString(), texts(brands).contains("商品来源：华东家电供应链"));
        tapRow(brands, "商品来源：华东家电供应链");

        StubActivity apply = (StubActivity) followStarted(brands);
        assertEquals("brand_apply", apply.getPageName());
        assertEquals(51, apply.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getInt("supId"));
    }

    private static void tapRow(StubActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        NetworkIdler.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
