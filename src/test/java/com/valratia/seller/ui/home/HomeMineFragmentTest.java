package com.valratia.seller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class HomeMineFragmentTest extends ShopTestCase {

    @Test
    public void theMeTabShowsTheShopAndOpensItsProfile() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StubActivity main = (StubActivity) followStarted(launcher);

        tapTab(main.getWindow().getDecorView(), "我的");
        NetworkIdler.idle();
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("城东家电店"));
        assertTrue(texts.contains("40"));

        click(main, R.id.ll_top_bar);
        StubActivity profile = (StubActivity) followStarted(main);
        assertEquals("seller_member_personal_info", profile.getPageName());
    }

    private static boolean tapTab(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapTab(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
