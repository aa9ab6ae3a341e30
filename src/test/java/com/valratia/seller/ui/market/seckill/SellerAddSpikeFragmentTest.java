/*
 * Walks the first flash-sale step: search goods by name, pick a result, enter a price and a count,
 * and confirm. It then checks the request bean passed to the next page in the intent bundle under
 * AppConstants.KEY. That bean is what seller_add_spike_next reads.
 */
package com.valratia.seller.ui.market.seckill;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.SellerCreateSpikeRequestBean;

import org.junit.Test;

public class SellerAddSpikeFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aGoodsWithItsSpikePriceAndCountGoesOnToTheSchedule() throws Exception {
        signInShopOwner();
        StubActivity add = openPage("seller_add_spike", null);

        click(add, R.id.tv_goods_name);
        ((EditText) add.findViewById(R.id.et_goods_name)).setText("洗衣机");
        // settle(2000) gives the search on the typed name time to return before the result row is
        // tapped by its text.
        settle(2000);
        tap(add, "滚筒洗衣机 10kg");
        ((EditText) add.findViewById(R.id.et_price)).setText("1899");
        ((EditText) add.findViewById(R.id.et_amount)).setText("4");
        click(add, R.id.tv_confirm);

        StubActivity next = (StubActivity) followStarted(add);
        assertEquals("seller_add_spike_next", next.getPageName());
        SellerCreateSpikeRequestBean request = (SellerCreateSpikeRequestBean) next.getIntent()
                .getBundleExtra(StubActivity.EXTRA_BUNDLE).getSerializable(AppConstants.KEY);
        // 302 is the goods id carried by the picked result; the count and the price land on the
        // first entry of the SKU list.
        assertEquals(302L, request.getGoodsId());
        assertEquals(4, request.getSpikeSkuDtoList().get(0).getSpikeNum().intValue());
        assertEquals(1899.0, request.getSpikeSkuDtoList().get(0).getSpikePrice(), 0.001);
    }
}
