package com.valratia.seller.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SellerPayOrderFragmentTest extends ShopTestCase {

    @Test
    public void theCartSettlesIntoAnUnpaidPurchaseOrderAndOpensThePayTypes() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        addToCart(3101, 31011, 2);
        Bundle isFrom = new Bundle();
        isFrom.putBoolean("isFrom", false);
        StubActivity cart = openPage("seller_goods_carts", isFrom);
        // The cart loads when its page is shown (onHiddenChanged), as its host shows it.
        page(cart).onHiddenChanged(false);
        settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("变频挂机空调 1.5 匹（进货）"));

        click(cart, R.id.ll_all_choose);
        settle();
        click(cart, R.id.btn_complete);
        StubActivity submit = (StubActivity) followStarted(cart);
        assertEquals("seller_submit_order", submit.getPageName());
        assertTrue(texts(submit).toString(), texts(submit).contains("收件人：王二"));

        click(submit, R.id.tv_submit_order);
        StubActivity pay = (StubActivity) followStarted(submit);
        assertEquals("select_pay_type", pay.getPageName());

        String orderNo = pay.getIntent().getBundleExtra(StubActivity.EXTRA_BUNDLE).getString("orderNo");
        JsonObject order = post("/api/v4/order/detail", "orderNo", orderNo).getAsJsonObject("data");
        assertEquals("unpay", order.get("orderStatus").getAsString());
        assertEquals(4700.0, order.get("payPrice").getAsDouble(), 0.001);
        assertEquals(0, post("/api/v4/cart/merchant/list", "roleId", "2").getAsJsonArray("items").size());
    }

    /** Waits for the requests and the page's short delayed refreshes. */
    private static void settle() {
        NetworkIdler.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void addToCart(long goodsId, int skuId, int cnt) throws Exception {
        String json = "{\"roleId\":2,\"type\":\"add\",\"goodsList\":[{\"goodsId\":" + goodsId + ",\"skuId\":" + skuId
                + ",\"updateCnt\":" + cnt + "}]}";
        JsonObject answer = postJson(AppConstants.seller_cart_edit, json);
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
    }

    private JsonObject postJson(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("sessionId", AppConstants.member.getSessionId());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
