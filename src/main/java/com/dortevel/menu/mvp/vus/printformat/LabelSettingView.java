/*
 * Edits the label note print format with a logo switch and a dish text size spinner. inflate must
 * come first; setNoteFormat accepts only label-type beans, and getNoteFormat builds a fresh
 * LabelFormatBean from the current controls each time it is called.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.SettingSwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签打印格式设置
 */
public class LabelSettingView implements NoteFormatView
{
    private View rootView;
    /**
     * Stays 0 until a label bean is set; copied unchanged into saved beans.
     */
    private int paperType;
    private SettingSwitchView logoSwitch;
    private SpinnerTextView<PrintTextSize> textSizeSpinner;
    private List<PrintTextSize> textSizeOptions;

    @Override
    public View getView()
    {
        return rootView;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container)
    {
        rootView = inflater.inflate(R.layout.print_format_setting_label, container, false);

        bindViews(rootView);
        populateSpinner();
    }

    private void bindViews(View rootView)
    {
        this.logoSwitch = (SettingSwitchView) rootView.findViewById(R.id.switch_has_logo);
        this.textSizeSpinner = (SpinnerTextView) rootView.findViewById(R.id.stv_dish_text_size);
    }

    /**
     * The list index must equal the PrintTextSize ordinal, because setNoteFormat indexes this list
     * with the stored number and getNoteFormat stores the ordinal of the selected item.
     */
    private void populateSpinner()
    {
        this.textSizeOptions = new ArrayList<>();
        textSizeOptions.add(PrintTextSize.MEDIUM_SIZE);
        textSizeOptions.add(PrintTextSize.LARGE_SIZE);
        textSizeSpinner.bindItems(textSizeOptions, null);
        textSizeSpinner.setOnClickListener(this::onTextSizeClick);
    }

    final void onTextSizeClick(View view)
    {
        textSizeSpinner.showPopup();
    }

    @Override
    public void setNoteFormat(NoteFormatBean noteFormatBean)
    {
        if(noteFormatBean.type == NoteFormatBean.TYPE_LABEL_NOTE)
        {
            paperType = noteFormatBean.paper_type;
            LabelFormatBean labelFormatBean = LabelFormatBean.valueOf(noteFormatBean.content);
            logoSwitch.setChecked(labelFormatBean.has_logo);
            // For example, a stored dish_text_size of 0 selects MEDIUM_SIZE; a value above 1
            // throws IndexOutOfBoundsException.
            textSizeSpinner.selectMatching(textSizeOptions.get(labelFormatBean.dish_text_size), LabelTextSizeMatcher.getInstance());
        }
    }

    /**
     * Backs LabelTextSizeMatcher; compares ordinals, so a null argument throws.
     */
    static boolean isSameTextSize(PrintTextSize lhs, PrintTextSize rhs)
    {
        return lhs.ordinal() == rhs.ordinal();
    }

    @Override
    public NoteFormatBean getNoteFormat()
    {
        final NoteFormatBean noteFormatBean = new NoteFormatBean();
        noteFormatBean.type = NoteFormatBean.TYPE_LABEL_NOTE;
        noteFormatBean.paper_type = paperType;
        LabelFormatBean labelFormatBean = new LabelFormatBean();
        labelFormatBean.has_logo = logoSwitch.isChecked();
        // Relies on a selected item, which setNoteFormat supplies.
        labelFormatBean.dish_text_size = textSizeSpinner.getSelectedItem().ordinal();
        noteFormatBean.content = labelFormatBean.toString();
        return noteFormatBean;
    }
}
