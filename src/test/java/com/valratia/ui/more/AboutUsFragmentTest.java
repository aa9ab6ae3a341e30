/*
 * Checks the about page reached from the salesman's settings by its visible entry. It must show
 * the version line built from TDvice.getVersionName and the app name from resources. Its
 * tv_content body must also contain the expected phrase.
 */
package com.valratia.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.utils.TDvice;

import org.junit.Test;

import java.util.List;

public class AboutUsFragmentTest extends ShopTestCase {

    @Test
    public void aboutUsShowsTheAppVersionAndTheHelpText() throws Exception {
        signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        StubActivity settings = openPage("salesman_settings", null);
        tap(settings, "关于我们");
        StubActivity about = (StubActivity) followStarted(settings);
        assertEquals("about_us", about.getPageName());
        List<String> texts = texts(about);
        // The version text is read at run time, so the check follows whatever version the build
        // reports.
        assertTrue(texts.contains("版本 " + TDvice.getVersionName()));
        assertTrue(texts.contains(about.getString(R.string.app_name)));
        assertTrue(((android.widget.TextView) about.findViewById(R.id.tv_content)).getText().toString().contains("客服电话"));
    }
}
