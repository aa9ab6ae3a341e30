/*
 * Holds a video's fileId with us, timeout, sign and exper values as public fields; exper is -1
 * until set, and toString prints all five.
 */
package com.valratia.player;

/**
 * 腾讯视频V2版本ID
 */
public class SuperPlayerVideoIdV2
{
    public int exper = -1;
    public String fileId;
    public String us;
    public String timeout;
    public String sign;

    @Override
    public String toString()
    {
        return "SuperPlayerVideoId{" +
                ", fileId='" + fileId + '\'' +
                ", timeout='" + timeout + '\'' +
                ", exper=" + exper +
                ", us='" + us + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
