/*
 * Checks the evaluation management page with its goods and store child fragments. The goods
 * evaluations are narrowed through a popup filter. The store ratings show their averages and their
 * own list. The rows helper gathers the texts of every row in a fragment's main list.
 */
package com.valratia.seller.ui.sale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SellerEvalManageFragmentTest extends ShopOwnerTestCase {

    /** Goods evaluations, narrowed to those with pictures; the store ratings with their averages. */
    @Test
    public void evaluationsFilterByPicturesAndRatingsAverage() throws Exception {
        signInShopOwner();
        StubActivity evaluations = openPage("seller_eval_manage", null);
        // The goods evaluations live in a child fragment of the page, and the test looks it up by
        // class.
        Fragment goods = child(page(evaluations), SellerGoodsScoreFragment.class);
        List<String> shown = rows(goods);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("煮饭很香，送货也快", "安装师傅很专业")));

        tap(goods.getView(), R.id.ll_eval_content);
        // The filter list opens as a PopupWindow, which the Robolectric shadow of the application
        // returns as the latest one.
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The label counts one evaluation with pictures; tapping that row applies the filter.
        tapInRow(kinds.getContentView(), "有图评价 (1)", R.id.ll_main);
        // Lets the filtered list load before the rows are read again.
        settle();
        shown = rows(goods);
        assertTrue(shown.toString(), shown.contains("煮饭很香，送货也快"));
        assertFalse(shown.contains("安装师傅很专业"));

        Fragment store = child(page(evaluations), SellerShopScoreFragment.class);
        // The store fragment shows its two averages, 4.5 and 4.0.
        assertTrue(textsIn(store.getView()).containsAll(Arrays.asList("4.5", "4.0")));
        assertTrue(rows(store).toString(), rows(store).contains("周五"));
    }

    /** The texts of every row of the page's list. */
    private static List<String> rows(Fragment page) {
        // Reads by the adapter's item count, so every row the adapter holds is read; an empty list
        // gives an empty result.
        RecyclerView list = list(page.getView(), R.id.rv_main);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(textsIn(row(list, i)));
        }
        return texts;
    }
}
