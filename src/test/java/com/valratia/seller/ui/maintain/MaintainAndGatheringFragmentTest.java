/*
 * Exercises the repair-and-collect page of an order made straight through the API. One test picks
 * a repairer for the item and saves, which must keep the repairer and leave the order waiting for
 * repair. The other completes an item with no repairer, which must be refused with a toast and
 * leave the status as it was.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MaintainAndGatheringFragmentTest extends ShopOwnerTestCase {

    /**
     * Opens the order's detail, follows its repair-and-collect button, and returns the started
     * page after checking its name. Callers must sign in and create the order first.
     */
    private StubActivity gathering(String no) {
        Bundle bundle = new Bundle();
        bundle.putString("maintainNo", no);
        StubActivity detail = openPage("maintain_order_detail", bundle);
        click(detail, R.id.tv_maintain_and_gathering);
        StubActivity gathering = (StubActivity) followStarted(detail);
        assertEquals("maintain_and_gathering", gathering.getPageName());
        return gathering;
    }

    @Test
    public void theRepairerPickedForAnItemIsKeptWhenSaved() throws Exception {
        signInShopOwner();
        // The order is made by posting to completeShopMaintainOrder with status 0, with no UI
        // involved. Its number is read from data.no.
        String no = postJson("/api/v4/maintainOrder/completeShopMaintainOrder", "{\"status\":0,\"memberId\":1001,"
                + "\"memberName\":\"林一\",\"goodsList\":[{\"goodsName\":\"格力变频空调 KFR-35\",\"malfunctionDesc\":\"不制冷\"}]}")
                .getAsJsonObject("data").get("no").getAsString();
        StubActivity gathering = gathering(no);

        tap(row(list(gathering, R.id.rv_maintain_goods), 0), R.id.tv_maintainer_name);
        StubActivity staff = (StubActivity) followStarted(gathering);
        // Staff row 1 must be the staff member whose name is checked below.
        row(list(staff, R.id.rv_saler), 1).performClick();
        click(gathering, R.id.tv_save_order);

        assertEquals("保存成功", lastToast());
        // Saving stores the repairer on the goods line but does not move the order out of its
        // waiting status.
        JsonObject order = post("/api/v4/maintainOrder/shopMaintainOrderDetail", "maintainOrderNo", no).getAsJsonObject("data");
        assertEquals("赵三", order.getAsJsonArray("goodsList").get(0).getAsJsonObject().get("maintainUserName").getAsString());
        assertEquals("待检修", order.get("statusDesc").getAsString());
    }

    @Test
    public void anItemWithoutARepairerIsNotCompleted() throws Exception {
        signInShopOwner();
        String no = postJson("/api/v4/maintainOrder/completeShopMaintainOrder", "{\"status\":0,\"memberId\":1001,"
                + "\"memberName\":\"林一\",\"goodsList\":[{\"goodsName\":\"空调\",\"malfunctionDesc\":\"漏水\"}]}")
                .getAsJsonObject("data").get("no").getAsString();
        StubActivity gathering = gathering(no);

        // No repairer was picked for the only item, so completion is refused before any payment
        // choice is offered.
        click(gathering, R.id.tv_complete_maintain);

        assertEquals("请完善信息后再进行提交", lastToast());
        assertEquals("待检修", post("/api/v4/maintainOrder/shopMaintainOrderDetail", "maintainOrderNo", no)
                .getAsJsonObject("data").get("statusDesc").getAsString());
    }
}
