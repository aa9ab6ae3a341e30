/*
 * Drives the live forecast page from the college list through its reminder button, with a small
 * calendar provider in place of the phone's calendar. The first test registers the provider and
 * grants calendar access before signing in, so the reminder's writes land in the provider's static
 * event list, which the test then reads. The second test leaves both out, so the page must ask for
 * the permission, and the test refuses it.
 */
package com.valratia.hgdPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.dingapp.andriod.z20.R;
import com.valratia.ShopTestCase;
import com.valratia.core.app.StubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class HgdLiveForecastWatchFragmentTest extends ShopTestCase {

    /** The phone's calendar: keeps the events and reminders put in it. */
    public static class Calendar extends ContentProvider {
        /**
         * Static so the test can read what the app wrote without a handle on the provider
         * instance; cleared in onCreate, so each registration starts with no events.
         */
        static final List<ContentValues> events = new ArrayList<>();
        /**
         * Every inserted URI in order, whatever its table; a row's position plus one is the id
         * that insert handed out for it.
         */
        private final List<Uri> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            events.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers only ids: for each earlier insert whose path matches the queried path, its
            // 1-based position. Example: an insert to path A and then one to the events path get
            // ids 1 and 2, so an events query returns a single row with _id 2.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getPath().equals(uri.getPath())) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(uri);
            // Only inserts into the events table are kept for the assertions; any other row is
            // recorded in rows alone.
            if (uri.getPath().equals(CalendarContract.Events.CONTENT_URI.getPath())) {
                events.add(values);
            }
            // The returned id equals the new row's 1-based position, which matches the ids that
            // query reports.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** An upcoming live: the viewer asks to be reminded; the calendar and the subscribers count it. */
    @Test
    public void viewerSubscribesToAnUpcomingLive() throws Exception {
        // Registers the provider under the calendar authority, so the app's calendar calls resolve
        // to it.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        // The live college opens someone else's forecast.
        StubActivity college = openPage("hgd_college", null);
        tapInRow(college, "夏季空调新品预告", R.id.ll_main);
        StubActivity forecast = (StubActivity) followStarted(college);
        assertEquals("hgd_live_forecast_watch", forecast.getPageName());
        assertTrue(texts(forecast).toString(), texts(forecast).containsAll(java.util.Arrays.asList(
                "夏季空调新品预告", "订阅  6", "开播提醒")));
        // The countdown runs to its start at the end of 2030, years away.
        long days = (1924905600000L - System.currentTimeMillis()) / 86400000L;
        // Integer division drops the part day; either this count or one less is accepted as the
        // page's leading number.
        assertTrue(texts(forecast).stream().anyMatch(t -> t.startsWith(days + "天") || t.startsWith((days - 1) + "天")));

        click(forecast, R.id.tv_reminder);

        assertEquals("设置成功！将在开始3分钟前提醒，可在系统消息中查看", lastToast());
        assertTrue(texts(forecast).contains("订阅  7"));
        // Exactly one event was written, and it carries the forecast's title as its description.
        assertEquals(1, Calendar.events.size());
        assertEquals("夏季空调新品预告", Calendar.events.get(0).getAsString(CalendarContract.Events.DESCRIPTION));
    }

    /** Without the calendar permission the reminder asks for it; refused, the page is free again. */
    @Test
    public void aRefusedCalendarPermissionLeavesNoWaitDialog() throws Exception {
        // No provider is registered and no permission is granted here, so the reminder click must
        // ask for calendar access.
        signIn(SHOP_OWNER, SHOP_OWNER_PASSWORD, "shop");
        StubActivity college = openPage("hgd_college", null);
        tapInRow(college, "夏季空调新品预告", R.id.ll_main);
        StubActivity forecast = (StubActivity) followStarted(college);

        click(forecast, R.id.tv_reminder);
        tap(latestDialog(), "拒绝");

        // Every dialog shown during the test, including any wait dialog the reminder opened, must
        // be closed after the refusal.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }
}
