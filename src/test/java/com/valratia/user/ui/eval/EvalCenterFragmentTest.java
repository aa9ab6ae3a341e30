/*
 * Deletes the buyer's one review from the reviewed tab of the review centre. Tapping the tab title
 * moves the pager to page 1, whose list holds the review. The row's delete button opens a confirm
 * dialog, and after confirming, both the tab count and the list lose the review.
 */
package com.valratia.user.ui.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class EvalCenterFragmentTest extends ShopTestCase {

    /** 已评价: deleting one's review, after confirming, takes it off the list and the count. */
    @Test
    public void deletingAReviewTakesItOff() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity center = openPage("eval_center", null);
        tap(center, "已评价(1)");
        EvalHasListFragment reviewed = child(page(center), EvalHasListFragment.class);
        assertEquals(1, ((ViewPager) center.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(textsIn(reviewed.getView()).containsAll(java.util.Arrays.asList("煮饭很香，送货也快", "智能电饭煲 4L", "¥399.00")));

        // Row 0 is the only review, as the tab count of 1 promised.
        tap(row(list(reviewed.getView(), R.id.rv_main), 0), R.id.tv_del_evaluate);
        tap(latestDialog(), R.id.tv_confirm);

        assertEquals("删除成功", lastToast());
        assertTrue(texts(center).contains("已评价(0)"));
        assertFalse(textsIn(reviewed.getView()).contains("煮饭很香，送货也快"));
    }
}
