/*
 * Lets an Rx chain turn the response to a bill lock into the fragment's print observable, wherever
 * Rx expects a Func1 from LockBillResponse to an observable, such as flatMap; create returns a new
 * instance per call.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Rx function that maps a LockBillResponse to the fragment's buildLockedPrintObservable result.
 * The observable is returned as is and is not subscribed here.
 */
final class BillPayLockedPrintFunction implements Func1<LockBillResponse,Observable<ResponseSuccess>> {
  /**
   * Kept for the life of the function, so a chain holding this function also keeps the fragment
   * reachable.
   */
  private final BillPayFragment fragment;

  private BillPayLockedPrintFunction(BillPayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public Observable<ResponseSuccess> call(LockBillResponse p1) {
    // The response is passed on unchanged, null included, and whatever the fragment returns goes
    // back untouched.
    return fragment.buildLockedPrintObservable(p1);
  }

  /**
   * Returns a new function on every call.
   */
  public static Func1<LockBillResponse,Observable<ResponseSuccess>> create(
      BillPayFragment fragment) {
    return new BillPayLockedPrintFunction(fragment);
  }

  private static Func1<LockBillResponse,Observable<ResponseSuccess>> createPrivate(
      BillPayFragment fragment) {
    return new BillPayLockedPrintFunction(fragment);
  }
}
