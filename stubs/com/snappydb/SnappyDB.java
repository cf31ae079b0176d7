// Stand-in for SnappyDB's com.snappydb.SnappyDB builder (see DB): opens a FileDB in directory/name.
package com.snappydb;

import android.content.Context;

import java.io.File;

/**
 * Builder opens a FileDB at directory/name, defaulting to the context's files directory and the
 * name "snappydb".
 */
public class SnappyDB {

    public static class Builder {
        private final Context context;
        private String directory;
        private String name = "snappydb";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder directory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public DB build() throws SnappydbException {
            String dir = directory != null ? directory : context.getFilesDir().getAbsolutePath();
            return new FileDB(new File(dir, name));
        }
    }
}
