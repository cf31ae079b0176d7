/*
 * Edits the kitchen note print format: a switch for set-meal names, spinners for decimal precision
 * and dish text size, and a switch for a total line at the tail. inflate binds and fills the views
 * and must run before the other methods. setNoteFormat loads a kitchen-type bean by using its
 * stored numbers as indexes into the option lists, and getNoteFormat writes back the ordinals of
 * the selected options. The two static comparisons back the singleton matchers used when selecting
 * spinner items.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.bean.print.PrintDecimalPrecision;
import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.SettingSwitchView;

import java.util.ArrayList;

/**
 * 厨打联打印格式设置
 */
public class KitchenSettingView implements NoteFormatView
{
    private View rootView;
    private SettingSwitchView dishNameSwitch;
    private SpinnerTextView<PrintDecimalPrecision> decimalPrecisionSpinner;
    private SpinnerTextView<PrintTextSize> textSizeSpinner;
    private ArrayList<PrintDecimalPrecision> precisionOptions;
    private ArrayList<PrintTextSize> textSizeOptions;
    private SettingSwitchView tailLineSwitch;
    /**
     * Taken from the loaded bean and written back unchanged, so saving keeps the paper type this
     * form belongs to.
     */
    private int paperType = 0;

    @Override
    public View getView()
    {
        return rootView;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated without attaching; PrintFormatDialog adds getView() to its container itself
        // when this paper is shown.
        rootView = inflater.inflate(R.layout.print_format_setting_kitchen, container, false);

        bindViews(rootView);
        populateSpinners();
    }

    private void bindViews(View rootView)
    {
        this.dishNameSwitch = (SettingSwitchView) rootView.findViewById(R.id.switch_print_dish_set_name);
        this.tailLineSwitch = (SettingSwitchView) rootView.findViewById(R.id.switch_print_tail_line);
        this.decimalPrecisionSpinner = (SpinnerTextView) rootView.findViewById(R.id.stv_decimal_precision);
        decimalPrecisionSpinner.setPopup(false);
        decimalPrecisionSpinner.setUpdateText(true);
        decimalPrecisionSpinner.setDividerColor(R.color.soft_blue_2);
        decimalPrecisionSpinner.setPressBackground(R.drawable.sel_btn_blue);
        decimalPrecisionSpinner.setPopupBackground(R.drawable.shape_round_corner_blue);
        // The popup is opened explicitly from this click listener through showPopup.
        decimalPrecisionSpinner.setOnClickListener(this::onDecimalClick);
        this.textSizeSpinner = (SpinnerTextView) rootView.findViewById(R.id.stv_dish_text_size);
        textSizeSpinner.setPopup(false);
        textSizeSpinner.setUpdateText(true);
        textSizeSpinner.setDividerColor(R.color.soft_blue_2);
        textSizeSpinner.setPressBackground(R.drawable.sel_btn_blue);
        textSizeSpinner.setPopupBackground(R.drawable.shape_round_corner_blue);
        textSizeSpinner.setOnClickListener(this::onTextSizeClick);
    }

    final void onDecimalClick(View view)
    {
        decimalPrecisionSpinner.showPopup();
    }

    final void onTextSizeClick(View view)
    {
        textSizeSpinner.showPopup();
    }

    /**
     * Each list's index must equal the enum ordinal of its entry, because setNoteFormat reads the
     * stored number as an index while getNoteFormat stores ordinal(); reordering these lists would
     * change which option a saved value reloads as.
     */
    private void populateSpinners()
    {
        this.precisionOptions = new ArrayList<>();
        precisionOptions.add(PrintDecimalPrecision.CUT_DECIMAL);
        precisionOptions.add(PrintDecimalPrecision.ONE_DECIMAL);
        decimalPrecisionSpinner.bindItems(precisionOptions, null);

        this.textSizeOptions = new ArrayList<>();
        textSizeOptions.add(PrintTextSize.MEDIUM_SIZE);
        textSizeOptions.add(PrintTextSize.LARGE_SIZE);
        textSizeSpinner.bindItems(textSizeOptions, null);
    }

    @Override
    public void setNoteFormat(NoteFormatBean noteFormatBean)
    {
        // Beans of other types are ignored, leaving the controls as they were.
        if(noteFormatBean.type == NoteFormatBean.TYPE_KITCHEN_NOTE)
        {
            paperType = noteFormatBean.paper_type;
            KitchenFormatBean kitchenFormatBean = KitchenFormatBean.valueOf(noteFormatBean.content);
            dishNameSwitch.setChecked(kitchenFormatBean.print_set_meal_name);
            // For example, a stored dish_count_decimal_places of 1 picks ONE_DECIMAL; a number
            // outside 0 to 1 throws IndexOutOfBoundsException.
            decimalPrecisionSpinner.selectMatching(precisionOptions.get(kitchenFormatBean.dish_count_decimal_places), DecimalPrecisionMatcher.getInstance());
            textSizeSpinner.selectMatching(textSizeOptions.get(kitchenFormatBean.dish_text_size), TextSizeMatcher.getInstance());
            tailLineSwitch.setChecked(kitchenFormatBean.tail_total_line);
        }
    }

    static boolean isSamePrecision(PrintDecimalPrecision lhs, PrintDecimalPrecision rhs)
    {
        // Compares by ordinal, so a null argument throws NullPointerException.
        return lhs.ordinal() == rhs.ordinal();
    }

    static boolean isSameTextSize(PrintTextSize lhs, PrintTextSize rhs)
    {
        return lhs.ordinal() == rhs.ordinal();
    }

    @Override
    public NoteFormatBean getNoteFormat()
    {
        final NoteFormatBean noteFormatBean = new NoteFormatBean();
        noteFormatBean.type = NoteFormatBean.TYPE_KITCHEN_NOTE;
        noteFormatBean.paper_type = paperType;

        KitchenFormatBean kitchenFormatBean = new KitchenFormatBean();
        kitchenFormatBean.print_set_meal_name = dishNameSwitch.isChecked();
        // Stores the ordinal, which setNoteFormat later uses as a list index.
        kitchenFormatBean.dish_count_decimal_places = decimalPrecisionSpinner.getSelectedItem().ordinal();
        kitchenFormatBean.dish_text_size = textSizeSpinner.getSelectedItem().ordinal();
        kitchenFormatBean.tail_total_line = tailLineSwitch.isChecked();

        noteFormatBean.content = kitchenFormatBean.toString();
        return noteFormatBean;
    }

}
