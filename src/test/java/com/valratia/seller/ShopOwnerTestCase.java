package com.valratia.seller;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valratia.AppConstants;
import com.valratia.ShopTestCase;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.http.NetworkIdler;
import com.valratia.view.wrecycleview.WRecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Tests of the shop owner's screens: signed in as the seeded shop owner, with the shop the login page stores. */
public abstract class ShopOwnerTestCase extends ShopTestCase {

    protected void signInShopOwner() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
    }

    /** Posts a JSON body to the stand-in as the app's JSON requests do, and returns its answer. */
    protected JsonObject postJson(String path, String json) throws Exception {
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

    /** The list with that id that shows data (a WRecyclerView's inner list), however deep it sits. */
    protected static RecyclerView list(View root, int id) {
        if (root.getId() == id) {
            RecyclerView list = root instanceof WRecyclerView ? ((WRecyclerView) root).mRecyclerView
                    : root instanceof RecyclerView ? (RecyclerView) root : null;
            if (list != null && list.getAdapter() != null) {
                return list;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at a position of a list, laid out as on screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /**
     * Taps the page's own view with that id that listens for taps, not one of the same id on a
     * page of its pager or in a list header.
     */
    protected static void tapOwn(android.app.Activity activity, int id) {
        View view = own(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        NetworkIdler.idle();
    }

    private static View own(View root, int id) {
        if (root.getId() == id && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof androidx.viewpager.widget.ViewPager)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = own(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        view.performClick();
        NetworkIdler.idle();
    }

    /** Every visible text under a view (a dialog's window, a row). */
    protected static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog;
    }
}
