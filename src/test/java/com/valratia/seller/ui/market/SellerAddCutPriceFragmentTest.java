package com.valratia.seller.ui.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SellerAddCutPriceFragmentTest extends ShopTestCase {

    @Test
    public void aBargainOnAnOwnGoodsIsCreatedAndListedAsRunning() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity add = openPage("seller_cut_add_price", null);

        click(add, R.id.tv_goods_name);
        ((EditText) add.findViewById(R.id.et_goods_name)).setText("空调");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NetworkIdler.idle();
        View found = find(add.findViewById(R.id.rv_goods), "静音变频空调 1.5 匹");
        found.performClick();
        NetworkIdler.idle();
        assertEquals("20", ((TextView) add.findViewById(R.id.tv_cnt)).getText().toString());

        ((EditText) add.findViewById(R.id.et_lowest_price)).setText("1999");
        click(add, R.id.rb_no_express);
        ((EditText) add.findViewById(R.id.et_stock_num)).setText("3");
        ((EditText) add.findViewById(R.id.et_cut_num)).setText("5");
        click(add, R.id.tv_select_day);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        click(add, R.id.tv_confirm);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.tv_confirm).performClick();

        StubActivity list = (StubActivity) followStarted(add);
        assertEquals("seller_cut_goods", list.getPageName());
        assertTrue(texts(list).toString(), texts(list).contains("静音变频空调 1.5 匹"));
        JsonObject running = post("/api/v4/bargain/activity/list", "status", "0");
        assertEquals(1, running.get("total").getAsInt());
        assertEquals("3", running.getAsJsonArray("items").get(0).getAsJsonObject().get("totalStockNum").getAsString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
