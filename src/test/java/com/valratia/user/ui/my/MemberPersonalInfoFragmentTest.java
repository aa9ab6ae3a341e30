/*
 * Walks from the 我的 tab to the personal info page, changes the nickname through its dialog, and
 * checks the new name on the page and in two server responses. The dialog's field is not looked up
 * by id. Instead, findEditText walks the dialog's whole view tree, which allViews gathers, and
 * takes the first EditText.
 */
package com.valratia.user.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;

public class MemberPersonalInfoFragmentTest extends ShopTestCase {

    /** 我的 → the nickname → 个人信息: a new nickname is shown and stored, for 我的 too. */
    @Test
    public void changingTheNicknameStoresIt() throws Exception {
        signIn(BUYER, BUYER_PASSWORD, "personal");
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StubActivity main = startApp();
        tap(main, "我的");
        settle();

        tap(main, "小林");

        StubActivity info = (StubActivity) followStarted(main);
        assertEquals("member_personal_info", info.getPageName());
        // The mobile number is shown masked, with only its first and last digits visible.
        assertTrue(texts(info).toString(), texts(info).containsAll(java.util.List.of("小林", "138****0001")));
        click(info, R.id.ll_nick_name);
        AlertDialog dialog = (AlertDialog) latestDialog();
        EditText field = (EditText) findEditText(dialog);
        type(field, "林小林");
        // Only the positive button saves. NetworkIdler.idle() then lets pending network work
        // finish before the page and the server are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NetworkIdler.idle();

        assertTrue(texts(info).contains("林小林"));
        assertEquals("林小林", post(AppConstants.url_person_info).getAsJsonObject("data").get("nickName").getAsString());
        // Both the personal info response and the member centre response must hold the new name,
        // so the 我的 tab shows it as well.
        assertEquals("林小林", post(AppConstants.member_center_info).getAsJsonObject("data").get("nickName").getAsString());
    }

    /**
     * Returns the first EditText in depth-first order and fails the test when there is none; a
     * dialog with two fields would always yield the first one.
     */
    private static android.view.View findEditText(AlertDialog dialog) {
        for (android.view.View v : allViews(dialog.getWindow().getDecorView())) {
            if (v instanceof EditText) {
                return v;
            }
        }
        throw new AssertionError("no field");
    }

    /**
     * Collects a view and all its descendants depth-first, parent before children. A view that is
     * not a ViewGroup gives a one-element list.
     */
    private static java.util.List<android.view.View> allViews(android.view.View v) {
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(allViews(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
