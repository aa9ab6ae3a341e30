// Stand-in for the selectserver library's key-value store (com.mrding.selectserver.store.ShareStorage):
// a named SharedPreferences file.
package com.mrding.selectserver.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps ints in a private SharedPreferences file; put applies asynchronously.
 */
public class ShareStorage {

    private final SharedPreferences mPreferences;

    public ShareStorage(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
