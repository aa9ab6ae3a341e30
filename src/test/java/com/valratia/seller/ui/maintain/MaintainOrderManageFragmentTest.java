/*
 * Makes a repair order for member 2001 through the API and opens the repair order list. It clicks
 * the first row and checks that the started page is the order's detail, showing the client name
 * and mobile.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class MaintainOrderManageFragmentTest extends ShopOwnerTestCase {

    @Test
    public void repairOrdersAreListedAndOpenTheirDetail() throws Exception {
        signInShopOwner();
        postJson("/api/v4/maintainOrder/completeShopMaintainOrder", "{\"status\":0,\"memberId\":2001,"
                + "\"memberName\":\"李四装修公司\",\"goodsList\":[{\"goodsName\":\"空调\",\"malfunctionDesc\":\"漏水\"}]}");
        StubActivity list = openPage("maintain_order_manage", null);

        // Row 0 must be the order just created.
        View first = row(list.findViewById(R.id.rv_maintain_order), 0);
        first.performClick();

        StubActivity detail = (StubActivity) followStarted(list);
        assertEquals("maintain_order_detail", detail.getPageName());
        // Only the member id and name were posted, so the mobile after the ideographic space comes
        // from that member's stored data.
        assertTrue(texts(detail).contains("李四装修公司\u300013900000004"));
    }
}
