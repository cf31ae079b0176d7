/*
 * Builds the return-dish kitchen note with its own heading. Everything except the title comes from
 * ReturnDishNote: the constructor forwards all arguments unchanged, and formatTitle is the single
 * override. The heading text is looked up from the production_return_dish_note string resource
 * each time a note is formatted.
 */
package com.dortevel.menu.print.kitchen;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PrinterParam;

import java.util.List;

/**
 * 内容：退菜打印内容
 * 
 */
public class ProductionReturnDishNote extends ReturnDishNote {

    /**
     * The constructor only passes its arguments to ReturnDishNote.
     */
    public ProductionReturnDishNote(NoteType noteType, KitchenFormatBean kitchenFormat, TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> returnItems) {
        super(noteType, kitchenFormat, table, orderInfo, returnItems);
    }

    /**
     * Only the title differs from ReturnDishNote, and the rest of the note is inherited. The
     * heading is printed large and centred, sized for the printer's paper type.
     */
    @Override
    protected String formatTitle(PrinterParam printerParam) {
        // The text is resolved when the title is formatted, not when the note is constructed. A
        // PrinterParam whose paperType differs gives the same text laid out for that paper width.
        return EscPosTextBuilder.bigCenteredLine(printerParam.paperType, ResourceUtils.getString(R.string.production_return_dish_note));
    }
}
