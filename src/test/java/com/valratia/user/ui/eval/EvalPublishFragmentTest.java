/*
 * Publishes a review for the one order waiting for one, starting from the member centre. The test
 * follows the waiting tab's go-to-review button to eval_publish, then sets four stars, text and
 * one album picture and publishes. It then checks that the page closed and that the tab counts
 * moved from 1 waiting and 1 reviewed to 0 and 2. Finally it confirms the order left the waiting
 * list and the review reached the reviewed list and the server, with its stars and picture.
 */
package com.valratia.user.ui.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.user.ui.order.OrderWaitEvaluateFragment;
import com.valratia.view.materialratingbar.MaterialRatingBar;

import org.junit.Test;

public class EvalPublishFragmentTest extends ShopTestCase {

    /** 我的 → 待评价 → 去评价: the review goes out with its picture and the order moves to 已评价. */
    @Test
    public void reviewingAReceivedOrderMovesItToReviewed() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // Storage permissions are granted up front so picking from the album goes ahead without a
        // permission dialog.
        grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StubActivity mine = openPage("member_center", null);
        click(mine, R.id.rl_wait_evaluate);
        StubActivity center = (StubActivity) followStarted(mine);
        assertTrue(texts(center).toString(), texts(center).containsAll(java.util.Arrays.asList("待评价(1)", "已评价(1)")));
        OrderWaitEvaluateFragment waiting = child(page(center), OrderWaitEvaluateFragment.class);
        tap(row(list(waiting.getView(), R.id.rv_main), 0), R.id.tv_go_to_evaluate);

        StubActivity publish = (StubActivity) followStarted(center);
        assertEquals("eval_publish", publish.getPageName());
        assertTrue(texts(publish).contains("静音变频空调 1.5 匹"));
        ((MaterialRatingBar) publish.findViewById(R.id.arb_score)).setRating(4);
        type(publish.findViewById(R.id.et_content), "制冷很快，声音很小");
        pickFromAlbum(publish, R.id.ll_add_pic, "review.png");
        // The count text confirms the picture was attached before publishing.
        assertTrue(texts(publish).contains("已选1张图片"));
        click(publish, R.id.tv_publish);
        // Publishing finishes in background work, so the toast and the page closing are checked
        // only after that work has run.
        waitForBackgroundWork();

        assertEquals("评价成功", lastToast());
        assertTrue(publish.isFinishing());
        assertTrue(texts(center).toString(), texts(center).containsAll(java.util.Arrays.asList("待评价(0)", "已评价(2)")));
        assertFalse(textsIn(waiting.getView()).contains("静音变频空调 1.5 匹"));
        assertTrue(textsIn(child(page(center), EvalHasListFragment.class).getView()).contains("制冷很快，声音很小"));
        // The first item of the goods' review list is taken as the new review; its star level 4
        // and its one picture URL match what was set above.
        JsonObject review = post(AppConstants.url_goods_evaluate_list, "shopId", "201", "goodsId", "301")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(4, review.get("goodsStarLevel").getAsInt());
        assertEquals(1, review.getAsJsonArray("picUrlList").size());
    }
}
