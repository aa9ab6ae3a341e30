// Stand-in for the Umeng share SDK's web-link media (com.umeng.socialize.media.UMWeb): keeps the
// link, title, description and thumbnail it is given.
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public String toUrl() {
        return mUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }
}
