/*
 * Checks the find search page. A keyword must find its article and not others, and clearing the
 * box must show the keyword in the history. Tapping the history entry searches again, and the
 * result then opens find_detail_article.
 */
package com.valratia.user.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class FindSearchFragmentTest extends ShopTestCase {

    /** Types the words; the page searches once typing has paused for half a second. */
    private static void search(StubActivity page, String words) {
        type(page.findViewById(R.id.et_search_name), words);
        // 600 ms passes the half-second pause, then settle runs the search's own loading.
        settle(600);
        settle();
    }

    @Test
    public void searchingFindsTheArticleAndKeepsTheKeywordInTheHistory() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity search = openPage("find_search", null);

        search(search, "洗衣机");
        assertTrue(texts(search).toString(), texts(search).contains("洗衣机保养"));
        assertFalse(texts(search).contains("空调怎么选"));

        // Typing an empty string clears the box, which brings back the search history.
        search(search, "");
        assertTrue(texts(search).toString(), texts(search).contains("洗衣机"));

        tap(search, "洗衣机");
        // Tapping the history entry goes through the same delay, so the same two settles are
        // needed.
        settle(600);
        settle();
        tapInRow(search, "洗衣机保养", R.id.ll_main);
        StubActivity article = (StubActivity) followStarted(search);
        assertEquals("find_detail_article", article.getPageName());
        assertTrue(texts(article).contains("洗衣机保养"));
    }
}
