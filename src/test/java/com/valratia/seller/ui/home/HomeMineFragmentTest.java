/*
 * Checks the 我的 tab of the shop owner's main page: it shows the shop's name and score, it opens
 * the profile, and it shows an edited shop name once the main page comes back.
 */
package com.valratia.seller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class HomeMineFragmentTest extends ShopTestCase {

    @Test
    public void theMeTabShowsTheShopAndOpensItsProfile() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity main = startApp();

        tap(main, "我的");
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("城东家电店"));
        // 40 is the shop's score, the same balance that the score detail test reads.
        assertTrue(texts.contains("40"));

        click(main, R.id.ll_top_bar);
        StubActivity profile = (StubActivity) followStarted(main);
        assertEquals("seller_member_personal_info", profile.getPageName());
    }

    @Test
    public void theMeTabShowsTheNewShopNameOnReturnFromTheProfile() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity main = startApp();
        tap(main, "我的");
        click(main, R.id.ll_top_bar);
        StubActivity profile = (StubActivity) followStarted(main);
        // The shop name row opens an edit page, and confirming it saves the new name.
        click(profile, R.id.ll_shop_name);
        StubActivity edit = (StubActivity) followStarted(profile);
        ((EditText) edit.findViewById(R.id.et_name)).setText("城东家电旗舰店");
        click(edit, R.id.tv_sure);

        // Closing the profile finishes it, but the main page is not restarted on its own here.
        // callActivityOnRestart plays the return to the main page, and after settle the new name
        // must appear.
        click(profile, R.id.iv_back);
        assertTrue(profile.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        settle();
        assertTrue(texts(main).toString(), texts(main).contains("城东家电旗舰店"));
    }
}
