// Stand-in for Glide 4's DiskCacheStrategy (com.bumptech.glide.load.engine.DiskCacheStrategy). The
// stand-in keeps no cache; the choice is only recorded on the request.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL");
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy("NONE");
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC");

    private final String name;

    private DiskCacheStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
