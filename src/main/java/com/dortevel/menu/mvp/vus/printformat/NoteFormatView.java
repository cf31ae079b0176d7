/*
 * Declares a view that can be inflated and that takes a note format bean in and returns one on
 * request.
 */
package com.dortevel.menu.mvp.vus.printformat;

import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.mvp.view.InflatableView;

public interface NoteFormatView extends InflatableView {

	void setNoteFormat(NoteFormatBean bean);

	NoteFormatBean getNoteFormat();

}
