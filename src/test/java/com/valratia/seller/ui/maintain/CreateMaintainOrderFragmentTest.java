/*
 * Drives the repair-order creation page end to end against the test backend. A draft is saved
 * under the page's storage name and resumed, then submitted. A row's fault pictures survive an
 * upload into another row, and an order without a client is refused. Each test signs in as shop
 * owner first. The draft has to be saved before openPage, and results are read back through the
 * order list endpoint rather than from the page.
 */
package com.valratia.seller.ui.maintain;

import static com.valratia.seller.ui.maintain.MaintainInputGoodsFragmentTest.assertTheFirstRowKeepsItsPicturesWhenTheSecondGetsOneInBetween;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.MaintainCreateOrderBean;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.photopickup.Image;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CreateMaintainOrderFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aResumedDraftIsSubmittedAsAnOrderWaitingForRepair() throws Exception {
        signInShopOwner();
        MaintainCreateOrderBean draft = new MaintainCreateOrderBean();
        // The draft carries a client, both times and one goods row with a fault, so a single tap
        // on complete is enough to submit it.
        draft.setStatus(0);
        draft.setMemberId(1001);
        draft.setMemberName("林一");
        draft.setPredictCompleteTime("2026-12-20 18:00");
        draft.setDeliverTime("2026-12-21 10:00");
        MaintainGoodsBean goods = new MaintainGoodsBean();
        goods.setGoodsName("格力变频空调 KFR-35");
        goods.setMalfunctionDesc("不制冷");
        // A picture of the fault, and the add-picture button the picker keeps after it.
        goods.setMalfunctionPics(new ArrayList<>(List.of(new Image("/img/fault.png", "fault.png", 0), new Image("000000", "", 0))));
        List<MaintainGoodsBean> list = new ArrayList<>();
        list.add(goods);
        draft.setGoodsList(list);
        // Saved under the same key the page resumes its draft from, and before openPage, so the
        // page finds it when it is created.
        CommonMethod.saveObject(RuntimeEnvironment.getApplication(), "MaintainOrder.text", draft);

        StubActivity page = openPage("create_maintain_order", null);
        click(page, R.id.tv_operate_complete);

        // A finishing page is the sign that submission went through, and the new order is then
        // read back as item 0 of the first page.
        assertTrue(page.isFinishing());
        JsonObject order = postJson("/api/v4/maintainOrder/shopMaintainOrderList", "{\"page\":1,\"pageSize\":10}")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("待检修", order.get("statusDesc").getAsString());
        assertEquals("林一", order.get("memberName").getAsString());
        assertEquals("不制冷", order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("malfunctionDesc").getAsString());
        // The order opens again, its picture kept as the detail reads it.
        Bundle bundle = new Bundle();
        bundle.putString("maintainNo", order.get("no").getAsString());
        StubActivity detail = openPage("maintain_order_detail", bundle);
        // The expected text pairs the client name with a number the draft never set, so the detail
        // is built from the order as the backend returns it; all page texts are printed on
        // failure.
        assertTrue(texts(detail).toString(), texts(detail).contains("林一　13800000001"));
    }

    @Test
    public void aRowKeepsItsPicturesWhenAnotherRowGetsOneInBetween() throws Exception {
        signInShopOwner();
        MaintainCreateOrderBean draft = new MaintainCreateOrderBean();
        // Two empty goods rows give the shared helper the two rows it uploads into; no client is
        // set because nothing is submitted.
        draft.setGoodsList(new ArrayList<>(List.of(new MaintainGoodsBean(), new MaintainGoodsBean())));
        CommonMethod.saveObject(RuntimeEnvironment.getApplication(), "MaintainOrder.text", draft);
        StubActivity page = openPage("create_maintain_order", null);
        assertTheFirstRowKeepsItsPicturesWhenTheSecondGetsOneInBetween(page);
    }

    @Test
    public void anOrderWithoutAClientIsNotSubmitted() throws Exception {
        signInShopOwner();
        StubActivity page = openPage("create_maintain_order", null);

        click(page, R.id.tv_operate_complete);

        assertEquals("请选择客户", lastToast());
        // Zero items in the list confirms that no order reached the backend after the
        // choose-a-client toast.
        assertEquals(0, postJson("/api/v4/maintainOrder/shopMaintainOrderList", "{}").getAsJsonArray("items").size());
    }
}
