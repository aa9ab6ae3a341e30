package com.valratia.seller.ui.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

import java.time.Duration;

public class SellerSupGoodsSearchFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aSuppliersGoodsFoundByNameOpensItsStock() throws Exception {
        signInShopOwner();
        StubActivity sup = openPage("sup_goods", SellerSupGoodsNewFragmentTest.supplier());
        tapOwn(sup, R.id.iv_search);
        StubActivity search = (StubActivity) followStarted(sup);
        assertEquals("sup_goods_search", search.getPageName());

        ((EditText) search.findViewById(R.id.et_search_name)).setText("耳机");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NetworkIdler.idle();
        tap(row(list(search.getWindow().getDecorView(), R.id.rv_main), 0), R.id.ll_main);

        StubActivity stock = (StubActivity) followStarted(search);
        assertEquals("sup_set_reserve", stock.getPageName());
        assertTrue(texts(stock).toString(), texts(stock).contains("蓝牙降噪耳机（进货）"));
    }
}
