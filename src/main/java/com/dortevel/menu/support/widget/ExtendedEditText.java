/*
 * Keeps a side list of every TextWatcher registered through this EditText, so clearTextWatchers
 * can detach all of them at once. add and remove update that list and the platform registration
 * together.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 实现可暴露 textWatchers 的 EditText
 */

public class ExtendedEditText extends EditText {

    /**
     * Created on the first add and set back to null by clearTextWatchers.
     */
    private ArrayList<TextWatcher> textWatchers = null;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * addTextChangedListener
     *  @param watcher The TextWatcher to be added
     *
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if(textWatchers == null){
            textWatchers = new ArrayList<TextWatcher>();
        }

        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * removeTextChangedListener
     *  @param watcher The TextWatcher to be removed
     *
     */
    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if(textWatchers != null){
            // Drops only the first matching entry, so a watcher added twice needs two removes.
            int id = textWatchers.indexOf(watcher);
            if(id >= 0){
                textWatchers.remove(id);
            }
        }

        super.removeTextChangedListener(watcher);
    }


    public void clearTextWatchers(){
        if(textWatchers != null){
            for(TextWatcher watcher : textWatchers){
                // Calls the superclass method so the loop does not also remove entries from
                // textWatchers while iterating it, which would throw
                // ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            textWatchers.clear();
            textWatchers = null;
        }
    }
}
