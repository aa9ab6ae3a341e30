/*
 * Checks the brand index as the buyer's home opens it, with role 1 in the bundle. The page must
 * show the hot-brand heading and two brand names, with exactly two entries in the hot list.
 * Tapping one brand by name must start goods_search with that brand's id 404 and its title in the
 * passed bundle.
 */
package com.valratia.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;

import java.util.List;

public class BrandListFragmentTest extends ShopTestCase {

    /** The bundle the buyer's home passes. */
    private static Bundle buyer() {
        Bundle bundle = new Bundle();
        bundle.putInt("role", 1);
        return bundle;
    }

    @Test
    public void aBrandOfTheIndexOpensTheBuyersGoodsOfThatBrand() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity brands = openPage("brand_list", buyer());
        assertTrue(texts(brands).containsAll(List.of("热销品牌", "禾厨", "声悦")));
        RecyclerView hot = brands.findViewById(R.id.rv_hot_brand);
        assertEquals(2, hot.getAdapter().getItemCount());

        tap(brands, "声悦");

        // The brand opens goods_search; the page asked for and the brand it is given are checked.
        Intent search = shadowOf(brands).getNextStartedActivity();
        assertEquals("goods_search", search.getStringExtra(StubActivity.EXTRA_PAGE_NAME));
        Bundle passed = search.getBundleExtra(StubActivity.EXTRA_BUNDLE);
        assertEquals(404, passed.getInt("brand_id"));
        assertEquals("声悦", passed.getString("brand_title"));
    }
}
