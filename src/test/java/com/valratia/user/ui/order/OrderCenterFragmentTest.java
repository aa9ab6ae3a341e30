package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "w360dp-h1200dp")
public class OrderCenterFragmentTest extends ShopTestCase {

    /** Opens order_center on a tab as the member centre's order shortcuts do. */
    private StubActivity openOrders(String orderStatus) throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        return openPage("order_center", bundle);
    }

    /** The list page of the given type inside order_center. */
    static <F extends Fragment> F tab(StubActivity activity, Class<F> type) {
        for (Fragment f : activity.getFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View firstRow(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.rv_main);
        return list.getChildAt(0);
    }

    private String statusOf(String orderId) throws Exception {
        JsonObject order = post(AppConstants.order_detail_new, "orderId", orderId).getAsJsonObject("data");
        return order.get("orderStatus").getAsString();
    }

    @Test
    public void allOrdersListsEveryOrderOfTheBuyer() throws Exception {
        StubActivity activity = openOrders("all");

        List<String> shown = textsOf(tab(activity, AllOrderFragment.class).getView());
        assertTrue(shown.contains("滚筒洗衣机 10kg"));
        assertTrue(shown.contains("智能电饭煲 4L"));
        assertTrue(shown.contains("删除订单") || shown.contains("查看物流"));
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        StubActivity activity = openOrders("unpay");
        OrderWaitPayFragment unpaid = tab(activity, OrderWaitPayFragment.class);
        assertTrue(textsOf(unpaid.getView()).contains("¥2199.00"));

        firstRow(unpaid).findViewById(R.id.tv_cancel_order).performClick();
        NetworkIdler.idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView reasonList = reasons.findViewById(R.id.rv_main);
        reasonList.getChildAt(0).findViewById(R.id.ll_main).performClick();
        NetworkIdler.idle();

        assertEquals("closure", statusOf("2"));
        assertFalse(textsOf(unpaid.getView()).contains("¥2199.00"));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToBeReviewed() throws Exception {
        StubActivity activity = openOrders("unreceipt");
        OrderWaitReceiveFragment shipped = tab(activity, OrderWaitReceiveFragment.class);

        firstRow(shipped).findViewById(R.id.tv_confirm_receipt).performClick();
        NetworkIdler.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        NetworkIdler.idle();

        assertEquals("unevaluate", statusOf("3"));
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(4);
        NetworkIdler.idle();
        assertTrue(textsOf(tab(activity, OrderWaitEvaluateFragment.class).getView()).contains("去评价"));
    }
}
