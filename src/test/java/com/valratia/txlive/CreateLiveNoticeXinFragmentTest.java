/*
 * Covers live forecasts from both ends. The first test builds one on the create page: a cropped
 * cover, a title and a start pushed a year ahead. It then expects the college page and a pending
 * server record with a future start. The second test seeds a forecast through the API and opens
 * the live room with it. After confirming the start it stops the activity before the network
 * replies, expecting the chat fragment afterwards.
 */
package com.valratia.txlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valratia.ShopTestCase;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.core.app.StubActivity;
import com.valratia.http.NetworkIdler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class CreateLiveNoticeXinFragmentTest extends ShopTestCase {

    /** A forecast: cover, title and a start time a year ahead → the server keeps it pending → the live list. */
    @Test
    public void coverTitleAndLaterTimeCreateAForecast() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StubActivity create = openPage("create_live_notice", null);

        handBackCroppedPicture(create, "cover.jpg");
        waitForBackgroundWork();
        ((EditText) create.findViewById(R.id.et_live_title)).setText("新品预告");
        click(create, R.id.tv_select_time);

        // The time picker opens at today's year, and a later year can be chosen.
        Dialog time = latestDialog();
        NumberPicker year = time.findViewById(R.id.np_year);
        // The year comes from Calendar at run time, so the check holds in any year. Choosing the
        // next year puts the start after now whatever the month and day.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(thisYear, year.getValue());
        year.setValue(thisYear + 1);
        time.findViewById(R.id.btn_confirm).performClick();
        settle();
        click(create, R.id.btn_live_start);

        StubActivity college = (StubActivity) followStarted(create);
        assertEquals("hgd_college", college.getPageName());
        JsonObject live = null;
        // The whole first page is scanned and the last item with the title wins. With no match,
        // live stays null and the next line throws instead of failing an assertion.
        for (JsonElement e : post("/api/v4/live/list", "page", "1").getAsJsonArray("items")) {
            if ("新品预告".equals(e.getAsJsonObject().get("title").getAsString())) {
                live = e.getAsJsonObject();
            }
        }
        assertEquals("pending", live.get("status").getAsString());
        assertTrue(live.get("liveStartTime").getAsLong() > System.currentTimeMillis());
    }

    /** The forecast's start is answered after the anchor left the app: the live starts, nothing crashes. */
    @Test
    public void aForecastStartAnsweredInTheBackgroundOpensTheChat() throws Exception {
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The forecast is created straight through the API with a far-future start, then looked up
        // by title to get the server's own record.
        postJson("/api/v4/live/createLiveRoom", "{\"title\":\"新品预告\",\"liveType\":\"FORECAST\",\"startDate\":\"2030-12-31 20:00\"}");
        JsonElement created = post("/api/v4/live/list", "page", "1").getAsJsonArray("items").asList().stream()
                .filter(e -> "新品预告".equals(e.getAsJsonObject().get("title").getAsString())).findFirst().get();
        Bundle bundle = new Bundle();
        // The record is turned into a LiveAndVodListBean with Gson and passed as a Serializable
        // under the LiveListBean key.
        bundle.putSerializable("LiveListBean", new Gson().fromJson(created, LiveAndVodListBean.class));
        ActivityController<StubActivity> room = Robolectric.buildActivity(StubActivity.class,
                StubActivity.ctorJmpIntent("hgd_live_room", null).putExtra(StubActivity.EXTRA_BUNDLE, bundle)).setup();
        NetworkIdler.idle();

        LiveRoomForeCastFragment forecast = child(page(room.get()), LiveRoomForeCastFragment.class);
        forecast.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Pause, save state and stop run right after the confirm and before the network idles, so
        // the reply arrives while the activity is stopped.
        room.pause().saveInstanceState(new Bundle()).stop();
        NetworkIdler.idle();

        // The test passes if the chat fragment can be found inside the page once that reply has
        // been handled.
        child(page(room.get()), LiveRoomChatFragment.class);
    }
}
