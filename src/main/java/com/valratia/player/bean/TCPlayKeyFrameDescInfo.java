/*
 * Public mutable fields; time defaults to 0 and content to null.
 */
package com.valratia.player.bean;

/**
 * A marked point of a video: its time in seconds and what happens there.
 */
public class TCPlayKeyFrameDescInfo {
    public String content;
    public float time;
}
