package com.dortevel.menu.ui.business.function;

import android.view.View;

import com.dortevel.menu.print.task.PrintTask;

/**
 * This click listener is bound to one print task and its row holder, and both are fixed when it is
 * made. On click, it passes them and the clicked view to the adapter's onPrintClick.
 */
final class PrintRecordItemClickListener implements View.OnClickListener {

	private final PrintRecordActivity.TaskAdapter.ViewHolder holder;
	private final PrintTask task;
	private final PrintRecordActivity.TaskAdapter adapter;

	private PrintRecordItemClickListener(PrintRecordActivity.TaskAdapter taskAdapter, PrintTask printTask, PrintRecordActivity.TaskAdapter.ViewHolder viewHolder) {
		adapter = taskAdapter;
		task = printTask;
		holder = viewHolder;
	}

	public static View.OnClickListener of(PrintRecordActivity.TaskAdapter adapter, PrintTask task, PrintRecordActivity.TaskAdapter.ViewHolder holder) {

		return new PrintRecordItemClickListener(adapter,task,holder);
	}

	@Override
	public void onClick(View view) {

		adapter.onPrintClick(task,holder,view);
	}
}
