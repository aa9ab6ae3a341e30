package com.valratia.user.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dingapp.andriod.z20.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;
import com.valratia.user.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddressEditFragmentTest extends ShopTestCase {

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the area of that name from the picker's current level. */
    private static void pick(Dialog picker, String name) {
        ListView list = listIn(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                NetworkIdler.idle();
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    @Test
    public void aNewAddressTakesItsAreaFromThePicker() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        StubActivity addresses = openPage("select_address", null);
        click(addresses, R.id.rl_add_address);
        StubActivity edit = (StubActivity) followStarted(addresses);
        assertEquals("member_add_address", edit.getPageName());

        ((EditText) edit.findViewById(R.id.et_receive_name)).setText("林三");
        ((EditText) edit.findViewById(R.id.et_receive_mobile)).setText("13900000003");
        click(edit, R.id.ll_area);
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker, "浙江省");
        pick(picker, "杭州市");
        pick(picker, "西湖区");
        Screen.settle();
        assertTrue(texts(edit).contains("浙江省杭州市西湖区"));
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("文三路 8 号");
        click(edit, R.id.tv_confirm);

        assertTrue(edit.isFinishing());
        JsonArray all = post(AppConstants.address_list_new).getAsJsonArray("items");
        JsonObject saved = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("林三", saved.get("receiverName").getAsString());
        assertEquals("浙江省", saved.get("provinceName").getAsString());
        assertEquals("西湖区", saved.get("countryName").getAsString());
        assertEquals("文三路 8 号", saved.get("address").getAsString());
    }
}
