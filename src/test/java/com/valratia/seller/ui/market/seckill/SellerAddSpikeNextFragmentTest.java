package com.valratia.seller.ui.market.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerCreateSpikeRequestBean;

import org.junit.Test;

import java.util.Collections;

public class SellerAddSpikeNextFragmentTest extends ShopTestCase {

    @Test
    public void aFlashSaleSetUpForTodayIsCreatedAndListedAsRunning() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // As step one (seller_add_spike) hands over the chosen goods and SKU.
        SellerCreateSpikeRequestBean request = new SellerCreateSpikeRequestBean();
        request.setGoodsId(301L);
        request.setShopId(201L);
        SelleSpikeSkuDtoBean sku = new SelleSpikeSkuDtoBean();
        sku.setSkuId(3011L);
        sku.setSpikeNum(5);
        sku.setSpikePrice(1999.0);
        request.setSpikeSkuDtoList(Collections.singletonList(sku));
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.KEY, request);
        StubActivity next = openPage("seller_add_spike_next", bundle);

        click(next, R.id.tv_start_time);
        tap(latestDialog(), R.id.tv_confirm);
        click(next, R.id.tv_end_time);
        tap(latestDialog(), R.id.tv_confirm);
        View slot = next.findViewById(R.id.fl_main);
        slot.performClick();
        ((EditText) next.findViewById(R.id.et_limit_num)).setText("2");
        click(next, R.id.rb_no_express);
        click(next, R.id.tv_confirm);
        Dialog done = latestDialog();
        assertTrue(((TextView) done.findViewById(R.id.tv_title)).getText().toString().contains("创建成功"));

        done.findViewById(R.id.tv_confirm).performClick();
        StubActivity list = (StubActivity) followStarted(next);
        assertEquals("seller_time_spike", list.getPageName());
        assertTrue(texts(list).toString(), texts(list).contains("静音变频空调 1.5 匹"));
        // Beside the seeded flash sale of the washing machine.
        assertEquals(2, post("/api/v4/spike/list", "type", "2").get("total").getAsInt());
    }
}
