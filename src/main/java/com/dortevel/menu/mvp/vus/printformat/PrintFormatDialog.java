/*
 * Hosts one format form per paper type for a single note type and lets the user switch between
 * them. setFormats, called after inflate, creates a form for each bean, keys it by paper_type in
 * formsByType, and adds a tab label to paperTypes in bean order, so a tab position also indexes
 * noteFormats. showPaper swaps the visible form, both from setFormats and on tab taps. loadLogo
 * passes a picked image to the selected form when it is a bill form, and the save button collects
 * one bean from every form in the map.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.print.printer.LabelType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.support.view.text.SpinnerItem;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印格式设置弹框
 */
public class PrintFormatDialog extends BaseOverlayView
{
    private LayoutInflater inflater;
    private DialogTitleBar titleBar;
    private FrameLayout containerLayout;
    private HorizontalListView paperListView;
    /**
     * Tab labels; this list instance is shared with paperAdapter, so entries added here appear
     * after notifyDataSetChanged.
     */
    private List<SpinnerItem> paperTypes = new ArrayList<>();
    private List<NoteFormatBean> noteFormats;
    /**
     * Keyed by paper_type; a second bean with the same paper type replaces the earlier form in
     * this map.
     */
    private Map<Integer/*paperType*/, NoteFormatView> formsByType = new HashMap<>();
    private TopSelectAdapter<SpinnerItem> paperAdapter;
    private Button saveButton;
    private ValueCallback<Void> submitCallback;

    public PrintFormatDialog(OverlayHost owner)
    {
        super(owner);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container)
    {
        this.inflater = inflater;
        // inflate with a parent attaches the layout to container and returns container, so the
        // lookups in bindViews search from the container.
        bindViews(inflater.inflate(R.layout.print_format_setting_container_dialog, container));
    }

    private void bindViews(View rootView)
    {
        titleBar = (DialogTitleBar) rootView.findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(this::onCloseClick);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.fl_container);
        paperListView = (HorizontalListView) rootView.findViewById(R.id.hlv_print_paper_type);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        paperAdapter = new TopSelectAdapter<>(getContext(), paperTypes);
        paperListView.setAdapter(paperAdapter);
        paperListView.setOnItemClickListener(this::onPaperItemClick);
    }

    final void onCloseClick(View view)
    {
        dismiss();
    }

    final void onPaperItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Re-tapping the selected tab does nothing, so the form is not removed and re-added.
        if(paperAdapter.getSelectedPosition() != position)
        {
            paperAdapter.setSelectedPosition(position);
            // The position indexes noteFormats because tabs were added in bean order.
            showPaper(noteFormats.get(position).paper_type);
        }
    }

    private void showPaper(int paperType)
    {
        NoteFormatView view = formsByType.get(paperType);
        // Photo-button taps on a bill form are forwarded to submitCallback, which is read when
        // this runs, so setSubmitCallback must come before setFormats.
        if(view instanceof BillSettingView)
        {
            BillSettingView billSettingView = (BillSettingView) view;
            billSettingView.selectPhotoClicks().subscribe(submitCallback::accept);
        }
        containerLayout.removeAllViews();
        containerLayout.addView(view.getView());
    }

    private void createFormatView(Class<? extends NoteFormatView> clz, NoteFormatBean noteFormatBean)
    {
        try
        {
            // Needs a public no-argument constructor; a reflection failure is only printed,
            // leaving that paper type without a form.
            NoteFormatView formatView = clz.newInstance();
            formatView.inflate(inflater, containerLayout);
            formatView.setNoteFormat(noteFormatBean);
            formsByType.put(noteFormatBean.paper_type, formatView);
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public void setFormats(int type, List<NoteFormatBean> noteFormats)
    {
        // An unknown type returns before anything is shown, leaving the dialog without forms.
        switch(type)
        {
            case NoteFormatBean.TYPE_BILL_NOTE:
                titleBar.setTitle(R.string.print_bill_note_format);
                for(NoteFormatBean noteFormatBean : noteFormats)
                {
                    createFormatView(BillSettingView.class, noteFormatBean);
                    paperTypes.add(PaperType.valueOf(noteFormatBean.paper_type));
                }
                break;
            case NoteFormatBean.TYPE_KITCHEN_NOTE:
                titleBar.setTitle(R.string.print_kitchen_note_format);
                for(NoteFormatBean noteFormatBean : noteFormats)
                {
                    createFormatView(KitchenSettingView.class, noteFormatBean);
                    paperTypes.add(PaperType.valueOf(noteFormatBean.paper_type));
                }
                break;
            case NoteFormatBean.TYPE_LABEL_NOTE:
                titleBar.setTitle(R.string.print_label_note_format);
                for(NoteFormatBean noteFormatBean : noteFormats)
                {
                    createFormatView(LabelSettingView.class, noteFormatBean);
                    // Label notes name their tabs with LabelType instead of PaperType.
                    paperTypes.add(LabelType.valueOf(noteFormatBean.paper_type));
                }
                break;
            default:
                return;
        }

        //默认选择第一项
        this.noteFormats = noteFormats;
        paperAdapter.notifyDataSetChanged();
        // The first bean's form is shown by default; an empty list throws
        // IndexOutOfBoundsException here.
        NoteFormatBean noteFormatBean = noteFormats.get(0);
        showPaper(noteFormatBean.paper_type);
    }

    public void loadLogo(Uri imageUri)
    {
        // Before setFormats there is no form to route the image to.
        if(noteFormats != null)
        {
            int paperType = noteFormats.get(paperAdapter.getSelectedPosition()).paper_type;
            NoteFormatView formatView = formsByType.get(paperType);
            if(formatView instanceof BillSettingView)
            {
                BillSettingView billSettingView = (BillSettingView) formatView;
                billSettingView.loadLogo(imageUri);
            }
        }
    }

    public void setSubmitCallback(ValueCallback<Void> valueCallback)
    {
        this.submitCallback = valueCallback;
    }

    public void setSaveListener(ValueCallback<List<NoteFormatBean>> callback)
    {
        // Call after inflate, which binds saveButton.
        saveButton.setOnClickListener(view -> collectForms(callback, view));
    }

    private void collectForms(ValueCallback<List<NoteFormatBean>> callback, View view)
    {
        List<NoteFormatBean> noteFormats = new ArrayList<>();
        // Follows HashMap iteration order, so the result need not match noteFormats; it holds one
        // bean per distinct paper type.
        for(NoteFormatView formatView : formsByType.values())
        {
            noteFormats.add(formatView.getNoteFormat());
        }
        callback.accept(noteFormats);
    }
}
