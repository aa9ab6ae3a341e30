// Stand-in for the Tencent LiteAV SDK's log helper com.tencent.liteav.basic.log.TXCLog: writes to
// the Android log.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
