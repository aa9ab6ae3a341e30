/*
 * Works with the calendar content provider synchronously. addCalendarEventRemind gets a calendar
 * id from obtainCalendarAccount, inserts an event into that calendar, then inserts a reminder tied
 * to the new event id. deleteEvent finds events by exact title, description and start time and
 * deletes each one by id. Results arrive as onFailed with a status, one of the onSuccess
 * overloads, or onException when the provider throws. If the reminder insert fails, the event
 * already inserted stays without a reminder.
 */
package com.valratia.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Adds and removes reminder events in the device calendar. The caller must hold READ_CALENDAR
 * and WRITE_CALENDAR. Results come back on the listener, on the calling thread.
 */
public class CalendarUtils {
    /**
     * The account name and type identify the calendar this class creates; ACCOUNT_TYPE_LOCAL marks
     * a calendar tied to no synced account.
     */
    private static final String ACCOUNT_NAME = "valratia";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDAR_NAME = "valratia";

    private CalendarUtils() {
    }

    /**
     * Callers implement all four callbacks.
     */
    public interface onCalendarRemindListener {
        enum Status {
            /** No calendar could be found or created. */
            CALENDAR_ERROR,
            /** The event could not be inserted or found. */
            EVENT_ERROR,
            /** The reminder of the event could not be inserted. */
            REMIND_ERROR
        }

        void onFailed(Status status);

        /** An event was deleted. */
        void onSuccess();

        /** An event with its reminder was added; the value is the new event's id. */
        void onSuccess(String eventId);

        void onException();
    }

    /**
     * Adds an event from startTime to endTime (milliseconds) with a reminder remindMinutes before
     * its start, then reports onSuccess(eventId).
     */
    public static void addCalendarEventRemind(Context context, String title, String description, long startTime,
                                              long endTime, int remindMinutes, onCalendarRemindListener listener) {
        try {
            // A negative value means no calendar could be read or created.
            long calendarId = obtainCalendarAccount(context);
            if (calendarId < 0) {
                listener.onFailed(onCalendarRemindListener.Status.CALENDAR_ERROR);
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            // HAS_ALARM is set to 1 before the reminder row exists, marking the event as having
            // reminders.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires EVENT_TIMEZONE when a timed event is inserted; the device zone
            // is used, while DTSTART and DTEND stay absolute epoch milliseconds.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                listener.onFailed(onCalendarRemindListener.Status.EVENT_ERROR);
                return;
            }
            // The new row's id is the last path segment of the returned URI.
            long eventId = ContentUris.parseId(eventUri);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // Example: 15 gives an alert a quarter hour before startTime; METHOD_ALERT asks for an
            // alert on the device.
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminderUri = resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            if (reminderUri == null) {
                listener.onFailed(onCalendarRemindListener.Status.REMIND_ERROR);
                return;
            }
            // The id is passed on as text; deleteEvent does not take it and matches by title,
            // description and start time instead.
            listener.onSuccess(String.valueOf(eventId));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onException();
        }
    }

    /**
     * Deletes the events with this title, description and start time, then reports onSuccess().
     */
    public static void deleteEvent(Context context, String title, String description, long startTime,
                                   onCalendarRemindListener listener) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Only _ID is fetched, and the selection uses ? placeholders, so the texts go in as
            // bound arguments.
            cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DESCRIPTION + "=? AND "
                            + CalendarContract.Events.DTSTART + "=?",
                    new String[]{title, description, String.valueOf(startTime)}, null);
            if (cursor == null) {
                listener.onFailed(onCalendarRemindListener.Status.EVENT_ERROR);
                return;
            }
            // No match still ends in onSuccess, and every match is deleted.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
            }
            listener.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The id of the first calendar, creating the app's local calendar when there is none; -1 on failure. */
    private static long obtainCalendarAccount(Context context) {
        // There is no selection, so the first calendar listed is used, whatever its account, not
        // only the one this class creates. Exceptions here propagate to the catch in
        // addCalendarEventRemind.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // Only a sync adapter may insert a calendar, so the URI carries CALLER_IS_SYNCADAPTER with
        // the same account name and type as the values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        // -1 is what the calendarId < 0 check in addCalendarEventRemind treats as failure.
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
