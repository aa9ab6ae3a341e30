/*
 * Every report becomes one debug log line through the shared instance; nothing is sent, buffered
 * or kept, so a call costs only building one string.
 */
package com.valratia.player.net;

import android.util.Log;

/**
 * Records player actions (which feature was used) for usage statistics. There is no report
 * server, so the records go to the log.
 */
public class TCLogReport {
    private static final String TAG = "TCLogReport";
    /**
     * Created eagerly when the class loads; the class holds no state, so one instance serves every
     * caller.
     */
    private static final TCLogReport INSTANCE = new TCLogReport();

    public static TCLogReport getInstance() {
        return INSTANCE;
    }

    /**
     * @param action   the feature, e.g. "image_sprite", "player_point"
     * @param usedTime how long it took, in milliseconds
     * @param fileId   the video's file id, 0 when none
     */
    public void uploadLogs(String action, long usedTime, int fileId) {
        Log.d(TAG, "action=" + action + ", usedTime=" + usedTime + ", fileId=" + fileId);
    }
}
