/*
 * Checks that the rate row on a goods page opens eval_goods, listing every review of that goods
 * with the same good rate. Goods 301 in shop 201 has one review, so the rate is 100% on both pages
 * and the list reads 共1条评价.
 */
package com.valratia.user.ui.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

public class EvalGoodsFragmentTest extends ShopTestCase {

    /** The goods page's review row opens every review of that goods with its good rate. */
    @Test
    public void theReviewRowListsTheGoodsReviews() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", 301);
        bundle.putLong("shopId", 201);
        pause();
        StubActivity detail = openPage("goods_detail", bundle);
        assertTrue(texts(detail).contains("好评率：100%"));

        click(detail, R.id.tv_rate);
        StubActivity reviews = (StubActivity) followStarted(detail);

        assertEquals("eval_goods", reviews.getPageName());
        assertTrue(texts(reviews).toString(), texts(reviews).containsAll(java.util.Arrays.asList(
                "共1条评价", "好评率：100%", "周五", "安装师傅很专业", "静音变频空调 1.5 匹")));
    }
}
