// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI). No platform
// app is installed here, so there is never a pending share or sign-in result to deliver.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is pending: ShareAction has already answered its listener.
    }
}
