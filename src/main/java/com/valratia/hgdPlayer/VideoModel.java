/*
 * Plain data holder describing a playable video, with a list of alternative titled URLs.
 */
package com.valratia.hgdPlayer;

import java.util.List;

public class VideoModel {
    public int appid;

    public String placeholderImage;

    public List<VideoPlayerURL> multiVideoURLs;

    public int duration;

    public String fileid;
    public String title;
    public String videoURL;

    public static class VideoPlayerURL {
        public String title;
        public String url;

        /**
         * No-arg constructor leaves title and url null for later assignment.
         */
        public VideoPlayerURL() {

        }

        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override
        public String toString() {
            return "SuperPlayerUrl{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
