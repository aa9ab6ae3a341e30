package com.valratia.salesman.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SalesManSettingsFragmentTest extends ShopTestCase {

    @Test
    public void salesmanLogsOutFromTheSettings() throws Exception {
        Member salesman = signIn(SALESMAN, SALESMAN_PASSWORD, "seller");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StubActivity main = (StubActivity) followStarted(launcher);

        // Tab "我的" of the salesman's main screen, then its settings button.
        tapText(main.getWindow().getDecorView(), "我的");
        click(main, R.id.iv_salesman_mine_settings);
        StubActivity settings = (StubActivity) followStarted(main);
        assertEquals("salesman_settings", settings.getPageName());

        click(settings, R.id.tv_logout);
        StubActivity login = pageStartedBy(settings, "login");
        assertEquals("login", login.getPageName());
        assertNull(new MemberDao().get());

        // The server ended the session too.
        AppConstants.member = salesman;
        JsonObject answer = post(AppConstants.url_seller_person_info);
        assertEquals("1001", answer.get("code").getAsString());
    }

    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Follows what the activity started (through the program's start) to the page named. */
    private StubActivity pageStartedBy(android.app.Activity from, String pageName) {
        android.app.Activity next = followStarted(from);
        while (next != null && !(next instanceof StubActivity && pageName.equals(((StubActivity) next).getPageName()))) {
            android.app.Activity started = followStarted(next);
            next = started != null ? started : followStarted(from);
        }
        return (StubActivity) next;
    }
}
