// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXLiveConstants: the event codes and
// bundle keys the stand-in players and pusher report with (same values as the SDK).
package com.tencent.rtmp;

/**
 * Holds only a few of the many codes and keys the SDK's class defines.
 */
public class TXLiveConstants {
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_WARNING_RECONNECT = 1102;
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final String EVT_DESCRIPTION = "EVT_MSG";
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
}
