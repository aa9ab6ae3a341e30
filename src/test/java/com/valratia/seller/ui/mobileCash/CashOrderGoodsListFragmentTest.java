/*
 * Exercises the till cart page: settling a cash sale, refusing a lone decimal point as an amount
 * or a price, warning on a sale below cost, and stepping a decimal count down. The private helper
 * builds the shared path to the cash payment page: sign in, add one SKU, attach a member, open the
 * cart and pick cash in the payment dialog. Results are read both from the screen or a toast and
 * from the cashier order and cart APIs.
 */
package com.valratia.seller.ui.mobileCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.core.app.StubActivity;
import com.valratia.seller.ShopOwnerTestCase;

import org.junit.Test;

public class CashOrderGoodsListFragmentTest extends ShopOwnerTestCase {

    @Test
    public void aCashSaleOfTheCartIsSettledAndShowsItsResult() throws Exception {
        StubActivity cash = cashPaymentOfAMembersCart();
        ((EditText) cash.findViewById(R.id.et_money)).setText("2600");
        click(cash, R.id.tv_confirm_receive);

        StubActivity result = (StubActivity) followStarted(cash);
        assertEquals("mobile_cash_pay_result", result.getPageName());
        JsonObject order = post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("COMPLETE", order.get("status").getAsString());
        assertEquals(2599.0, order.get("payMoney").getAsDouble(), 0.001);
        // A kindNum of 0 shows that a completed sale empties the till cart.
        assertEquals(0, post("/api/v4/goods/mobile/cashier/cart/getNumV2").getAsJsonObject("data").get("kindNum").getAsInt());
    }

    @Test
    public void aDecimalPointAloneIsAskedToBeAnAmount() throws Exception {
        StubActivity cash = cashPaymentOfAMembersCart();

        ((EditText) cash.findViewById(R.id.et_money)).setText(".");
        click(cash, R.id.tv_confirm_receive);

        assertEquals("请输入实收金额", lastToast());
        JsonObject order = post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").get(0).getAsJsonObject();
        // The order already exists as UNPAY from choosing to pay, and a refused amount must leave
        // it in that state.
        assertEquals("UNPAY", order.get("status").getAsString());
    }

    @Test
    public void aSaleBelowCostAsksBeforeTheOrderIsMade() throws Exception {
        signInShopOwner();
        // SKU 5031 is the goods priced below cost; the warning must appear before any order
        // exists, which the empty order list confirms.
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5031", "barcodeId", "50311", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);

        click(cart, R.id.tv_pay_order);

        assertTrue(texts(latestDialog()).contains("低于成本价，是否继续销售？"));
        assertEquals(0, post("/api/v4/goods/mobile/cashier/orderList").getAsJsonArray("items").size());
    }

    /** Minus on a count with decimals takes off exactly one: 2.3 becomes 1.3 in the till's cart. */
    @Test
    public void minusOnADecimalCountTakesOffExactlyOne() throws Exception {
        signInShopOwner();
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "2.3");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);

        tap(row(list(cart, R.id.rv_goods), 0), R.id.tv_num);
        Dialog count = latestDialog();
        tap(count, R.id.iv_minus);
        // The field is read before confirm, so both the on-screen count and the saved cartCnt are
        // checked.
        assertEquals("1.3", ((EditText) count.findViewById(R.id.et_amount)).getText().toString());
        // pause() comes between the minus and the confirm, so the dialog's pending work finishes
        // before it is confirmed.
        pause();
        tap(count, R.id.btn_confirm);

        JsonObject line = post("/api/v4/goods/mobile/cashier/goodsList").getAsJsonObject("data")
                .getAsJsonArray("goodsLists").get(0).getAsJsonObject();
        // A tolerance of 0.00001 accepts double rounding of 2.3 minus 1 but would still catch any
        // other step size.
        assertEquals(1.3, line.get("cartCnt").getAsDouble(), 0.00001);
    }

    /** A lone point typed as the new price is refused on confirm, and the dialog stays open. */
    @Test
    public void aLonePointAsTheNewPriceIsRefused() throws Exception {
        signInShopOwner();
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5021", "barcodeId", "50211", "num", "1.0");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);

        click(cart, R.id.tv_set_coupon);
        Dialog coupon = latestDialog();
        // rb_change switches the dialog to a price change, which makes et_price the field read on
        // confirm.
        tap(coupon, R.id.rb_change);
        type(coupon.findViewById(R.id.et_price), ".");
        tap(coupon, R.id.tv_confirm);

        assertEquals("请输入改价金额", lastToast());
        // The dialog must stay open after the refusal, so the price can be corrected without
        // reopening it.
        assertTrue(coupon.isShowing());
    }

    /** The cash payment page of a till cart holding one goods for the member 林一. */
    private StubActivity cashPaymentOfAMembersCart() throws Exception {
        // Every caller starts from a fresh sign-in, and member 1001 is attached with type 1, so
        // the cart shows the member's name.
        signInShopOwner();
        post("/api/v4/goods/mobile/cashier/cart/add", "skuId", "5011", "barcodeId", "50111", "num", "1.0");
        post("/api/v4/goods/mobile/cashier/cart/buildingInfo", "buyMemberId", "1001", "type", "1");
        StubActivity cart = openPage("mobile_cash_order_goods_list", null);
        assertTrue(texts(cart).contains("林一"));

        click(cart, R.id.tv_pay_order);
        // tv_pay_cash in the payment dialog picks cash, which starts mobile_cash_pay_cash.
        tap(latestDialog(), R.id.tv_pay_cash);
        StubActivity cash = (StubActivity) followStarted(cart);
        assertEquals("mobile_cash_pay_cash", cash.getPageName());
        return cash;
    }
}
