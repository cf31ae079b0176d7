/*
 * Keeps one static snapshot of the gallery's images, grouped by album. init empties both lists and
 * queries the media store sorted by modification time. It then sorts the rows into an
 * insertion-ordered map and copies the keys and values into two parallel lists that share one
 * index. The getters read those lists by index, so an index taken before a later init may point at
 * a different album. Every method locks on the class, so a getter runs either before or after a
 * whole init and never during one.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's pictures grouped by album (the folder they are in), newest first, as read from the
 * media store by init. Albums are kept in the order their newest picture comes.
 */
public class AlbumManager {
    private static final List<String> albumNames = new ArrayList<>();
    private static final List<ArrayList<ImageItem>> albums = new ArrayList<>();

    private AlbumManager() {
    }

    /**
     * Reads the pictures again; an album appears only when it holds at least one picture.
     */
    public static synchronized void init(Context context) {
        albumNames.clear();
        albums.clear();
        // LinkedHashMap keeps each album at the place it was first seen; because rows arrive
        // newest first, that is the order of each album's newest picture.
        Map<String, ArrayList<ImageItem>> byAlbum = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // With no cursor, init returns with both lists already cleared, so the count is 0.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String album = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                // Pictures with no bucket name are grouped under the empty-string album instead of
                // being skipped.
                if (album == null) {
                    album = "";
                }
                ArrayList<ImageItem> items = byAlbum.get(album);
                if (items == null) {
                    items = new ArrayList<>();
                    byAlbum.put(album, items);
                }
                items.add(new ImageItem(path, album));
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, ArrayList<ImageItem>> entry : byAlbum.entrySet()) {
            albumNames.add(entry.getKey());
            albums.add(entry.getValue());
        }
    }

    public static synchronized int getAlbumCount() {
        return albums.size();
    }

    public static synchronized String getAlbumName(int index) {
        return albumNames.get(index);
    }

    public static synchronized ArrayList<ImageItem> getAlbumImages(int index) {
        return albums.get(index);
    }
}
