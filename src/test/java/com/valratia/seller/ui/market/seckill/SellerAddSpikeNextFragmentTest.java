/*
 * Covers the second flash-sale step in create mode and in edit mode. Both tests build the page's
 * bundle by hand: a SellerCreateSpikeRequestBean under AppConstants.KEY, and for edit also the
 * SellerSpikeDetailBean and spikeOperate 2. The create test sets the times through picker dialogs,
 * a slot, a purchase limit and the delivery option, then follows the success dialog to the running
 * list. The edit test seeds an upcoming sale through the edit API with state "add" and changes
 * only its limit.
 */
package com.valratia.seller.ui.market.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerCreateSpikeRequestBean;
import com.valratia.seller.bean.SellerSpikeDetailBean;

import org.junit.Test;

import java.util.Collections;

public class SellerAddSpikeNextFragmentTest extends ShopTestCase {

    @Test
    public void aFlashSaleSetUpForTodayIsCreatedAndListedAsRunning() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // As step one (seller_add_spike) hands over the chosen goods and SKU.
        SellerCreateSpikeRequestBean request = new SellerCreateSpikeRequestBean();
        // Goods 301 and SKU 3011 under shop 201 are what the running list checked below must show
        // by name.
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

        // Each time field opens a picker dialog that is confirmed unchanged, so the test relies on
        // the picker's preset values giving a window that counts as running.
        click(next, R.id.tv_start_time);
        tap(latestDialog(), R.id.tv_confirm);
        click(next, R.id.tv_end_time);
        tap(latestDialog(), R.id.tv_confirm);
        View slot = next.findViewById(R.id.fl_main);
        // fl_main is clicked so that a time slot is chosen before submitting.
        slot.performClick();
        ((EditText) next.findViewById(R.id.et_limit_num)).setText("2");
        click(next, R.id.rb_no_express);
        click(next, R.id.tv_confirm);
        // The success dialog must be confirmed before the running list is started; followStarted
        // then reads the activity it launched.
        Dialog done = latestDialog();
        assertTrue(((TextView) done.findViewById(R.id.tv_title)).getText().toString().contains("创建成功"));

        done.findViewById(R.id.tv_confirm).performClick();
        StubActivity list = (StubActivity) followStarted(next);
        assertEquals("seller_time_spike", list.getPageName());
        assertTrue(texts(list).toString(), texts(list).contains("静音变频空调 1.5 匹"));
        // Beside the seeded flash sale of the washing machine.
        assertEquals(2, post("/api/v4/spike/list", "type", "2").get("total").getAsInt());
    }

    @Test
    public void anUpcomingFlashSaleIsEditedByItsId() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The sale starts one day ahead and ends a day after that, so it lands in the upcoming
        // list (type 1) rather than the running one.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        postJson("/api/v4/spike/edit", "{\"state\":\"add\",\"goodsId\":303,\"shopId\":201,\"startTime\":" + tomorrow
                + ",\"endTime\":" + (tomorrow + 86400000L) + ",\"spikeTimes\":\"1\",\"limitNum\":2,\"mailingType\":1,"
                + "\"spikeSkuDtoList\":[{\"skuId\":3031,\"spikeNum\":6,\"spikePrice\":299.0}]}");
        // As the upcoming list's 编辑 hands over the flash sale's detail and its request.
        String id = post("/api/v4/spike/list", "type", "1").getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsString();
        SellerSpikeDetailBean spike = new Gson().fromJson(post("/api/v4/spike/detail", "id", id).get("data"), SellerSpikeDetailBean.class);
        SellerCreateSpikeRequestBean request = new SellerCreateSpikeRequestBean();
        request.setGoodsId(303L);
        request.setShopId(201L);
        // The SKU list is taken from the server's detail, so the edit submits the SKU entries the
        // sale already holds.
        request.setSpikeSkuDtoList(spike.getSpikeSkuDtoList());
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.KEY, request);
        bundle.putSerializable("SellerSpikeDetailBean", spike);
        // spikeOperate 2, together with the detail bean, puts the page in edit mode, so confirm
        // updates this id instead of creating a second sale.
        bundle.putInt("spikeOperate", 2);
        StubActivity edit = openPage("seller_add_spike_next", bundle);

        ((EditText) edit.findViewById(R.id.et_limit_num)).setText("3");
        click(edit, R.id.tv_confirm);

        assertTrue(((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString().contains("编辑成功"));
        // Only limitNum changes, from 2 to 3, and the server's detail for the same id must show
        // the new value.
        assertEquals(3, post("/api/v4/spike/detail", "id", id).getAsJsonObject("data").get("limitNum").getAsInt());
    }
}
