/*
 * Adapts a print-dispatch callback to an RxJava subscriber, so each dispatch outcome becomes
 * either onError or one ResponseSuccess followed by onCompleted.
 */
package com.dortevel.menu.print.api;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.async.PrintTaskDispatcher;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 打印结果收集
 */
public class PrintResultSubscriber implements PrintTaskDispatcher.PrintDispatchCallback {

	private final Subscriber<? super ResponseSuccess> subscriber;

	public PrintResultSubscriber(Subscriber<? super ResponseSuccess> subscriber) {
		this.subscriber = subscriber;
	}

	@Override
	public void onFailed(String errorMsg, ArrayList<PrintTask> printTaskList) {
		// The failed task list is dropped, and only the message reaches the subscriber, as a plain
		// Throwable.
		subscriber.onError(new Throwable(errorMsg));
	}

	@Override
	public void onSpareSuccess(String spareSchemeName, ArrayList<PrintTask> printTaskList) {
		// A spare-scheme success carries the spare scheme's name as its message.
		subscriber.onNext(new ResponseSuccess(System.currentTimeMillis(), spareSchemeName));
		subscriber.onCompleted();
	}

	@Override
	public void onNoPrinter() {
		subscriber.onNext(new ResponseSuccess(System.currentTimeMillis(), ResourceUtils.getString(R.string.print_success)));
		subscriber.onCompleted();
	}

	@Override
	public void onComplete() {
		// Normal completion reuses the no-printer path, so both deliver the same print-success
		// message.
		onNoPrinter();
	}

}
