/*
 * Inflates every XML file in the module's layout resource folder with the themed activity's
 * inflater, finding each file's resource id as a field of R.layout by reflection. Failures are
 * collected rather than thrown, so the single assertion at the end lists every broken layout at
 * once.
 */
package com.dortevel.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dortevel.mango.R;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout in src/main/res/layout inflates, with the app's theme, without an exception. */
public class LayoutsTest extends AppTestBase {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = start(Activity.class);
        activity.setTheme(R.style.theme_normal);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory, so the test must run from the module
        // root; listFiles returns null when the folder is missing, and the next assertion catches
        // that.
        File[] files = new File("src/main/res/layout").listFiles((dir, name) -> name.endsWith(".xml"));
        assertTrue("no layouts", files != null && files.length > 0);
        List<String> failures = new ArrayList<>();
        for (File file : files) {
            // Drops the 4-character ".xml" suffix: "main.xml" becomes "main", the name of the
            // generated R.layout field.
            String name = file.getName().substring(0, file.getName().length() - 4);
            try {
                int id = R.layout.class.getField(name).getInt(null);
                // a <merge> root can only be inflated into a parent
                boolean merge = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .contains("<merge");
                inflater.inflate(id, new FrameLayout(activity), merge);
            } catch (Throwable e) {
                // Walks to the innermost cause so the report shows the wrapper and the root, as in
                // "name: outer <- innermost"; when there is no cause, only the exception itself is
                // shown.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + e + (cause != e ? " <- " + cause : ""));
            }
        }
        assertTrue(failures.size() + " of " + files.length + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
