/*
 * Opens the detail of a repair order that is waiting for repair, made through the API with a
 * receiver, a repairer and a labour cost. One test completes the repair and pays 120 in cash on
 * the cash page. It then checks the result page, and that the order is repaired and its charge
 * collected. The other test voids the order from the detail and checks its status.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Before;
import org.junit.Test;

public class MaintainOrderDetailFragmentTest extends ShopOwnerTestCase {

    private String no;
    private StubActivity detail;

    /** A repair order waiting for repair, opened as the order list opens it. */
    @Before
    public void openNewOrder() throws Exception {
        signInShopOwner();
        // The goods line already has a repairer and a labour cost of 120. Completion is therefore
        // not refused here, unlike the repairer-less item in MaintainAndGatheringFragmentTest.
        no = postJson("/api/v4/maintainOrder/completeShopMaintainOrder", "{\"status\":0,\"memberId\":1001,"
                + "\"memberName\":\"林一\",\"receiverUserId\":1002,\"receiverUserName\":\"王二\","
                + "\"submitTime\":\"2026-12-15 09:00\",\"goodsList\":[{\"goodsName\":\"格力变频空调 KFR-35\","
                + "\"malfunctionDesc\":\"不制冷\",\"maintainUserId\":1003,\"maintainUserName\":\"赵三\","
                + "\"artificialCost\":120}]}").getAsJsonObject("data").get("no").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("maintainNo", no);
        detail = openPage("maintain_order_detail", bundle);
    }

    @Test
    public void aRepairIsCompletedAndItsChargeCollectedInCash() throws Exception {
        assertTrue(texts(detail).contains("待检修"));

        click(detail, R.id.tv_maintain_and_gathering);
        StubActivity gathering = (StubActivity) followStarted(detail);
        click(gathering, R.id.tv_complete_maintain);
        // Completing opens a dialog of payment ways, and tv_pay_cash starts the cash page.
        tap(latestDialog(), R.id.tv_pay_cash);
        StubActivity cash = (StubActivity) followStarted(gathering);
        ((EditText) cash.findViewById(R.id.et_money)).setText("120");
        click(cash, R.id.tv_confirm_receive);

        // The cash page starts the result page, and only after that are the stored statuses read
        // back.
        assertEquals("mobile_cash_pay_result", ((StubActivity) followStarted(cash)).getPageName());
        JsonObject order = post("/api/v4/maintainOrder/shopMaintainOrderDetail", "maintainOrderNo", no).getAsJsonObject("data");
        assertEquals("已检修", order.get("statusDesc").getAsString());
        assertEquals("已收款", order.get("gatheringStatusDesc").getAsString());
    }

    @Test
    public void anOrderWaitingForRepairIsVoided() throws Exception {
        click(detail, R.id.tv_cancel_maintain);
        // The void asks for confirmation, and tv_right is the confirming button.
        tap(latestDialog(), R.id.tv_right);

        JsonObject order = post("/api/v4/maintainOrder/shopMaintainOrderDetail", "maintainOrderNo", no).getAsJsonObject("data");
        assertEquals("作废", order.get("statusDesc").getAsString());
    }
}
