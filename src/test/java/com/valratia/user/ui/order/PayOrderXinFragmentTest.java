/*
 * Exercises the checkout page, submit_order, from the bundle built by checkoutBundle. One shop
 * sells two units of one goods at 399. The tests cover placing the order and landing on payment,
 * the refusal to submit without an address, coupon offers gated by the order total, and that the
 * address shown is the one the order is placed with after the delivery type is switched back and
 * forth.
 */
package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.user.bean.OrderRequestBean;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1200dp")
public class PayOrderXinFragmentTest extends ShopTestCase {

    /**
     * The bundle the cart's checkout hands to submit_order (HomeCartFragment.settleNow and the
     * pick-up step): one shop, its goods line and its pick-up types.
     */
    static Bundle checkoutBundle() {
        // The session id is read when the bundle is built, so checkoutBundle must be called after
        // signIn or it carries the wrong session.
        String json = "{\"sessionId\":\"" + AppConstants.member.getSessionId() + "\",\"platform\":\"ANDROID\","
                + "\"items\":[{\"shopId\":201,\"shopName\":\"城东家电店\",\"deliverType\":\"1\",\"pickUpList\":["
                + "{\"deliverType\":\"1\",\"name\":\"快递配送\"},{\"deliverType\":\"2\",\"name\":\"到店自提\"}],"
                + "\"goodsInfoList\":[{\"goodsId\":303,\"goodsNo\":\"G303\",\"shopId\":201,\"goodsCnt\":2,"
                + "\"shopSkuId\":3031,\"barcodeId\":30311,\"goodsName\":\"智能电饭煲 4L\",\"supSkuValue\":\"4L\","
                + "\"unitName\":\"台\",\"goodsPrice\":399.0,\"spikeId\":-1}]}]}";
        Bundle bundle = new Bundle();
        // Each call parses a fresh bean. That lets a test change its copy, as the coupon test does
        // with setGoodsCnt, without affecting other callers.
        bundle.putSerializable("Data", new Gson().fromJson(json, OrderRequestBean.class));
        return bundle;
    }

    @Test
    public void submittingTheCheckoutPlacesAnUnpaidOrderAndOpensPayment() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity page = openPage("submit_order", checkoutBundle());
        assertTrue(texts(page).contains("收货人：林一"));

        click(page, R.id.tv_submit_order);

        StubActivity pay = (StubActivity) followStarted(page);
        assertEquals("select_pay_type", pay.getPageName());
        // The payment page total is 2 × 399 = 798, with no coupon applied.
        assertTrue(texts(pay).contains("¥798.00"));
        Bundle unpaid = new Bundle();
        unpaid.putString("orderStatus", "unpay");
        StubActivity orders = openPage("order_center", unpaid);
        OrderWaitPayFragment list = child(page(orders), OrderWaitPayFragment.class);
        assertTrue(textsIn(list.getView()).contains("¥798.00"));
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSubmitted() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        // Deleting address 1 leaves the checkout with no address to use, which the toast below
        // confirms.
        post("/api/v4/member/address/delete", "addressId", "1");
        StubActivity page = openPage("submit_order", checkoutBundle());

        click(page, R.id.tv_submit_order);

        assertEquals("请选择收货地址", lastToast());
        // followStarted returns null here because the refused submit starts no page.
        assertEquals(null, followStarted(page));
    }

    @Test
    public void onlyCouponsWhoseThresholdTheOrderReachesAreOffered() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity page = openPage("submit_order", checkoutBundle());
        // 2 × 399 = 798 stays below the shop coupon's 1000.
        click(page, R.id.ll_coupon);
        // Opening the coupons shows only a toast when none qualify, not an empty dialog.
        assertEquals("暂无可用优惠券", lastToast());

        Bundle three = checkoutBundle();
        ((OrderRequestBean) three.getSerializable("Data")).getItems().get(0).getGoodsInfoList().get(0).setGoodsCnt(3);
        page = openPage("submit_order", three);
        click(page, R.id.ll_coupon);
        // The coupon list is in a dialog, so its texts are read from the dialog window's decor
        // view rather than from the page.
        assertTrue(textsIn(latestDialog().getWindow().getDecorView()).contains("50.0元优惠券"));
    }

    @Test
    public void afterTryingPickUpTheOrderGoesToTheAddressShown() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        post("/api/v4/member/address/add", "receiverName", "林二", "receiverMobile", "13900000009",
                "provinceName", "上海市", "cityName", "上海市", "countryName", "徐汇区", "streetName", "",
                "address", "漕溪北路 2 号", "defaultFlag", "0");
        StubActivity page = openPage("submit_order", checkoutBundle());
        click(page, R.id.ll_has_address);
        RecyclerView addresses = followStarted(page).findViewById(R.id.rv_address);
        tap(addresses.getChildAt(1), R.id.ll_content);

        // Switching to pick-up and back to express delivery must not drop the address chosen
        // above.
        click(page, R.id.tv_express_name);
        chooseInDialog("到店自提");
        click(page, R.id.tv_express_name);
        chooseInDialog("快递配送");
        click(page, R.id.tv_submit_order);

        JsonArray orders = post("/api/v17/order/list", "orderStatus", "all").getAsJsonArray("items");
        // The last item of the all-orders list is taken as the order just placed.
        assertEquals("林二", orders.get(orders.size() - 1).getAsJsonObject().get("receiverName").getAsString());
    }
}
