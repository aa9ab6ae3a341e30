/*
 * Receives the position of the banner page that was tapped.
 */
package com.valratia.view.banner.listener;

/**
 * Hears a tap on a banner page; position is the index into the banner's image list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
