/*
 * Carries a list of print tasks on top of the shop request. The constructor stores the caller's
 * list reference rather than a copy.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.print.task.PrintTask;

import java.util.List;

public class UpdatePrintTaskRequest extends ShopRequest {

    public List<PrintTask> items;

    public UpdatePrintTaskRequest(List<PrintTask> items) {
        this.items = items;
    }

}
