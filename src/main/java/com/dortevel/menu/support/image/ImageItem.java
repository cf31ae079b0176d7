/*
 * A plain holder for one gallery image's file path and album name, filled by AlbumManager.init.
 */
package com.dortevel.menu.support.image;

/**
 * One picture of the device's gallery.
 */
public class ImageItem {
    /** Absolute path of the image file. */
    public String path;
    /** Name of the album (folder) it is in. */
    public String album;

    public ImageItem(String path, String album) {
        this.path = path;
        this.album = album;
    }
}
