/*
 * Shows an overlay that lists note format names read from a string array resource and reports the
 * chosen format type to a listener. inflate inflates the layout, wires the title bar close button
 * and the confirm button, then fills the list. Both buttons only dismiss the overlay. The list
 * uses a ModelListAdapter whose rows are PrintFormatItemView. A row click turns the list position
 * into a NoteFormatBean type constant and passes it to the listener given to setFormatListener.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.Arrays;

public class PrintNoteFormatDialog extends BaseOverlayView {

	private ListView formatList;
	private FormatSelectedListener formatListener;

	public interface FormatSelectedListener {
		void onFormatSelected(int type);
	}

	public PrintNoteFormatDialog(OverlayHost host) {
		super(host);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		// With no attachToRoot argument and a non-null container, the layout is attached to
		// container and the container itself is returned, so bindViews searches from the
		// container.
		View rootView = inflater.inflate(R.layout.print_note_format_index_dialog, container);
		bindViews(rootView);
		initFormatList();
	}

	private void bindViews(View rootView) {

		DialogTitleBar titleBar = (DialogTitleBar) rootView.findViewById(R.id.dialog_title_bar);
		titleBar.setOnCloseListener(this::onCloseClick);

		formatList = (ListView) rootView.findViewById(R.id.lv_print_format_index);

		View confirmButton = rootView.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this::onConfirmClick);

	}

	/* package */ void onCloseClick(View v) {
		dismiss();
	}

	private void onConfirmClick(View v) {
		dismiss();
	}

	private void initFormatList() {
		String[] formatArray = ResourceUtils.getStringArray(R.array.print_note_type_format);
		// The anonymous subclass only names the row view class; the array is handed over as a
		// fixed-size list view of itself.
		ModelListAdapter<String, PrintFormatItemView> adapter = new ModelListAdapter<String, PrintFormatItemView>(Arrays.asList(formatArray)) {
			@Override
			protected Class<PrintFormatItemView> getPresenterClass() {
				return PrintFormatItemView.class;
			}
		};
		formatList.setAdapter(adapter);
		formatList.setOnItemClickListener(this::onFormatItemClick);
	}


	/* package */ void onFormatItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Maps the list position to the note format type.
		switch (position) {
			// The order of the array resource must match these cases, and positions past 2 are
			// ignored. The listener is called without a null check, so it must be set before the
			// user can click.
			case 0:
				formatListener.onFormatSelected(NoteFormatBean.TYPE_BILL_NOTE);
				break;
			case 1:
				formatListener.onFormatSelected(NoteFormatBean.TYPE_KITCHEN_NOTE);
				break;
			case 2:
				formatListener.onFormatSelected(NoteFormatBean.TYPE_LABEL_NOTE);
				break;
		}
	}

	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void setFormatListener(FormatSelectedListener formatListener) {
		this.formatListener = formatListener;
	}

}
