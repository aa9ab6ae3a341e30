package com.valratia.user.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.user.Screen;

import org.junit.Test;

import java.time.Duration;

public class FindSearchFragmentTest extends ShopTestCase {

    private static void type(StubActivity page, String text) {
        ((EditText) page.findViewById(R.id.et_search_name)).setText(text);
        waitForSearch();
    }

    /** The page searches once typing has paused for half a second. */
    private static void waitForSearch() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        NetworkIdler.idle();
        Screen.settle();
    }

    @Test
    public void searchingFindsTheArticleAndKeepsTheKeywordInTheHistory() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity search = openPage("find_search", null);

        type(search, "洗衣机");
        assertTrue(texts(search).toString(), texts(search).contains("洗衣机保养"));
        assertFalse(texts(search).contains("空调怎么选"));

        type(search, "");
        assertTrue(texts(search).toString(), texts(search).contains("洗衣机"));

        Screen.tap(search, "洗衣机");
        waitForSearch();
        Screen.tapInRow(search, "洗衣机保养", R.id.ll_main);
        StubActivity article = (StubActivity) followStarted(search);
        assertEquals("find_detail_article", article.getPageName());
        assertTrue(texts(article).contains("洗衣机保养"));
    }
}
