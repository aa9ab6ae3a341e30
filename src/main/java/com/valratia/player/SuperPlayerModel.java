/*
 * Plain mutable holder that SuperVodPlayerView.playWithModel reads; title and url start as empty
 * strings rather than null.
 */
package com.valratia.player;

import java.util.List;

/**
 * What a player view is asked to play: a URL, its title and, optionally, further titled streams
 * of the same video.
 */
public class SuperPlayerModel {
    public String title = "";
    public String url = "";
    /**
     * Null until the caller sets it; playWithModel falls back to its first entry only when url is
     * empty.
     */
    public List<SuperPlayerURL> multiURLs;

    public static class SuperPlayerURL {
        public String title = "";
        public String url = "";

        public SuperPlayerURL(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }
}
