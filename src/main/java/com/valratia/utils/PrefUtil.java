/*
 * Each getInstance wraps the same named preferences file through the application context. Typed
 * getters and setters map fixed keys, caller-given boolean keys and per-permission keys into that
 * file, and return "", the given default or 0 when nothing is stored.
 */
package com.valratia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings in one SharedPreferences file: the login phone and account, the role
 * type ("personal", "shop" or "seller") whose main screen the start opens, one-time guide flags,
 * and when each permission was last asked for. Every save is written at once, so a value saved
 * through one instance is read by the next.
 */
public class PrefUtil {
    private static final String PREF_NAME = "valratia_pref";

    private static final String KEY_PHONE = "phone";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ROLE_TYPE = "roleType";
    /**
     * The permission name is appended to this prefix, so each permission gets its own long entry.
     */
    private static final String KEY_PERMISSION_TIME_PREFIX = "requestPermissionsTime_";

    private SharedPreferences mPreferences;

    private PrefUtil(Context context) {
        // Uses the application context so an instance never holds on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PrefUtil getInstance(Context context) {
        return new PrefUtil(context);
    }

    public void savePhone(String phone) {
        // commit writes synchronously on the calling thread and returns once the value is stored,
        // which lets a later instance read it straight away.
        mPreferences.edit().putString(KEY_PHONE, phone).commit();
    }

    public String getPhone() {
        return mPreferences.getString(KEY_PHONE, "");
    }

    public void saveAccount(String account) {
        mPreferences.edit().putString(KEY_ACCOUNT, account).commit();
    }

    public String getAccount() {
        return mPreferences.getString(KEY_ACCOUNT, "");
    }

    public void saveRoleType(String roleType) {
        mPreferences.edit().putString(KEY_ROLE_TYPE, roleType).commit();
    }

    public String getRoleType() {
        return mPreferences.getString(KEY_ROLE_TYPE, "");
    }

    /**
     * Caller-chosen keys share the file with the fixed keys above, so a guide flag must not reuse
     * one of those names.
     */
    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void saveRequestPermissionsTime(String permission, long time) {
        mPreferences.edit().putLong(KEY_PERMISSION_TIME_PREFIX + permission, time).commit();
    }

    /** 0 when the permission was never asked for. */
    public long getRequestPermissionsTime(String permission) {
        return mPreferences.getLong(KEY_PERMISSION_TIME_PREFIX + permission, 0L);
    }

    /**
     * Nothing is left to write, since every save commits at once; the instance stays readable, as
     * callers read from it after closing.
     */
    public void close() {
    }
}
