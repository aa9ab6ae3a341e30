/*
 * Checks that the score entry on the shop owner's 我的 tab opens the score detail page, which shows
 * the balance and its records.
 */
package com.valratia.seller.ui.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class SellerScoreDetailFragmentTest extends ShopTestCase {

    /** 积分 on the owner's 我的 shows the shop's score and its records. */
    @Test
    public void theScoreOfMeOpensItsRecords() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity main = startApp();
        tap(main, "我的");

        click(main, R.id.ll_score_balance);
        StubActivity score = (StubActivity) followStarted(main);
        // Lets the started page finish loading its records before its page name and texts are
        // read.
        settle();
        assertEquals("seller_score_detail", score.getPageName());
        List<String> texts = texts(score);
        // 40 is the balance, and -10 and +50 are the signed amounts of its two records.
        assertTrue(texts.toString(), texts.containsAll(List.of("40", "积分扣除", "-10", "智能电饭煲 4L（进货）", "积分增加", "+50")));
    }
}
