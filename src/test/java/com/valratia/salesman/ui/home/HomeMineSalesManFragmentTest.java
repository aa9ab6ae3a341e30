/*
 * Checks the two links on the salesman's me tab after a normal app start, following each page the
 * tab starts.
 */
package com.valratia.salesman.ui.home;

import static org.junit.Assert.assertEquals;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class HomeMineSalesManFragmentTest extends ShopTestCase {

    /** The salesman's "我的" tab leads to the help centre and to the contact page. */
    @Test
    public void salesmansMeTabOpensHelpAndContact() throws Exception {
        signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        StubActivity main = startApp();
        // Switches tab first, so the me tab's views are the ones clicked.
        tap(main, "我的");

        click(main, R.id.lay_salesman_mine_help);
        StubActivity help = (StubActivity) followStarted(main);
        assertEquals("seller_webview_fragment", help.getPageName());
        // The help page gets its address in the turn_url argument, built from the app's net base
        // URL, so the expected address follows any change to that base.
        assertEquals(AppConstants.getNetUrl() + "/h5-view/help/indexB",
                help.getFragment().getArguments().getString("turn_url"));

        click(main, R.id.lay_salesman_mine_contact);
        assertEquals("contact_us", ((StubActivity) followStarted(main)).getPageName());
    }
}
