/*
 * All three fields are public and mutable; the constructor sets them without checks.
 */
package com.valratia.player.bean;

/**
 * One selectable stream of a video: its position in the list, its title and its URL.
 */
public class TCVideoQuality {
    public int index;
    public String title;
    public String url;

    public TCVideoQuality(int index, String title, String url) {
        this.index = index;
        this.title = title;
        this.url = url;
    }
}
