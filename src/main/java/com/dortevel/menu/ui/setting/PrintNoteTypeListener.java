/*
 * Feeds a value callback into a label: each instance holds one TextView and, when a value arrives,
 * has SettingBusinessFragment write that value into the view as a print note type.
 */
package com.dortevel.menu.ui.setting;

import android.widget.TextView;

import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.mvp.view.ValueCallback;

final class PrintNoteTypeListener implements ValueCallback {

    private final TextView view;

    private PrintNoteTypeListener(TextView view) {
        this.view = view;
    }

    public static ValueCallback of(TextView view) {
        return new PrintNoteTypeListener(view);
    }

    private static ValueCallback from(TextView view) {
        return new PrintNoteTypeListener(view);
    }

    @Override
    public void accept(Object o) {
        // A value that is not a PrintNoteType fails this cast with a ClassCastException.
        SettingBusinessFragment.setPrintNoteLabel(this.view, (PrintNoteType) o);
    }
}
