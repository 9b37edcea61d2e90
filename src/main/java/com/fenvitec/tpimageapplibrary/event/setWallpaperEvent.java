/*
 * Immutable event carrying the image url and title; posting one on the default EventBus starts the
 * wallpaper flow, as ImageTest does directly.
 */
package com.fenvitec.tpimageapplibrary.event;

/**
 * Asks MainActivity to set the image at url as wallpaper.
 */
public class setWallpaperEvent {
    private final String url;
    private final String title;

    public setWallpaperEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
