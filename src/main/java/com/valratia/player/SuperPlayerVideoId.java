/*
 * Holds a video's fileId and pSign as public fields; toString prints both.
 */
package com.valratia.player;

/**
 * 腾讯视频ID
 */
public class SuperPlayerVideoId
{
    public String fileId;
    public String pSign;

    @Override
    public String toString()
    {
        return "SuperPlayerVideoId{" +
                ", fileId='" + fileId + '\'' +
                ", pSign='" + pSign + '\'' +
                '}';
    }
}
