/*
 * Holds print tasks fetched from the server and links each task to local records: its print
 * scheme, note type and a print result object.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 取回打印任务响应类
 */
public class GetPrintTaskResponse {
	public ArrayList<PrintTask> items;

	/**
	 * 绑定打印方案，打印类型，打印结果
	 */
	public static List<PrintTask> convertPrintTasks(List<PrintTask> tasks) {
		// Mutates each task in place and returns the same list; each task costs one database
		// lookup for its print scheme.
		for (PrintTask task : tasks) {
			// 1. 根据打印方案id绑定打印方案
			task.print_scheme = PrintSchemeDBUtils.queryById(task.print_scheme_id);
			// 2. 根据note_type字段绑定打印类型
			task.type = NoteType.getType(task.note_type);
			// 3. 创建打印结果对象
			task.result = new PrintResult(task.print_scheme_id);
			// Only a print_result of 1 counts as success; 0 or any other value marks the task as
			// failed.
			task.result.primaryStatus = task.print_result == 1 ? PrintStatus.PRINT_SUCCESS : PrintStatus.PRINT_FAIL;
		}
		return tasks;
	}

}
