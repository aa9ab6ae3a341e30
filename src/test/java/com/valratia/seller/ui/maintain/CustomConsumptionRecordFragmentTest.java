/*
 * Ties a repair goods to the client's own purchase. It resumes a draft whose one goods was typed
 * in, picks the first client, and opens that goods' consumption records. Choosing the first record
 * and confirming must finish the records page and put the bought goods' name on the repair goods
 * row.
 */
package com.valratia.seller.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;
import com.valratia.seller.bean.MaintainCreateOrderBean;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.utils.CommonMethod;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CustomConsumptionRecordFragmentTest extends ShopOwnerTestCase {

    @Test
    public void theRepairedGoodsAreTiedToWhatTheClientBoughtHere() throws Exception {
        signInShopOwner();
        MaintainCreateOrderBean draft = new MaintainCreateOrderBean();
        MaintainGoodsBean goods = new MaintainGoodsBean();
        goods.setGoodsName("空调");
        goods.setMalfunctionDesc("不制冷");
        List<MaintainGoodsBean> list = new ArrayList<>();
        list.add(goods);
        draft.setGoodsList(list);
        // The draft has goods but no client. The client is picked through the page below, and the
        // consumption records are opened only afterwards, so they can be that client's.
        CommonMethod.saveObject(RuntimeEnvironment.getApplication(), "MaintainOrder.text", draft);
        StubActivity order = openPage("create_maintain_order", null);
        click(order, R.id.tv_member_name);
        // followStarted(order) is the client picker. Clicking row 0 picks that client and returns
        // to the order.
        row(list(followStarted(order), R.id.rv_member), 0).performClick();

        // tv_relevance_order inside goods row 0 opens the records for that repair goods only.
        tap(row(list(order, R.id.rv_goods), 0), R.id.tv_relevance_order);
        StubActivity records = (StubActivity) followStarted(order);
        assertEquals("consumption_record_goods", records.getPageName());
        tap(row(list(records, R.id.rv_goods), 0), R.id.iv_select);
        click(records, R.id.tv_confirm_select);

        assertTrue(records.isFinishing());
        List<String> line = textsIn(row(list(order, R.id.rv_goods), 0));
        assertTrue(line.toString(), line.contains("格力变频空调 KFR-35"));
    }
}
