/*
 * Public fields with no defaults, so both stay null until filled.
 */
package com.valratia.player.bean;

import java.util.List;

/**
 * Thumbnail sprite of a video: the WebVTT index and the sprite images it points into.
 */
public class TCPlayImageSpriteInfo {
    public List<String> imageUrls;
    public String webVttUrl;
}
