/*
 * Supplies an Observable.OnSubscribe that runs PrintFlows.runSnackDoc for one SnackLocalDocBean
 * whenever the observable is subscribed.
 */
package com.dortevel.menu.print.api;

import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;

import rx.Observable;
import rx.Subscriber;

/**
 * 快餐结单操作订阅者
 */
final class RunSnackDocOnSubscribe implements Observable.OnSubscribe {


	/**
	 * Held by reference and reused by every subscription, so all runs see the same bean object.
	 */
	private final SnackLocalDocBean document;

  private RunSnackDocOnSubscribe( SnackLocalDocBean document) {
    this.document = document;
  }


  /**
   * The private constructor leaves this as the only way to build one. Wrap the result with
   * Observable.create to get the observable.
   */
  public static Observable.OnSubscribe newInstance(SnackLocalDocBean doc){
    return new RunSnackDocOnSubscribe(doc);
  }


  @Override
  public void call(Object subscriber) {
    // Each subscription runs the snack document flow again for the same document. A non-Subscriber
    // argument fails the cast.
    PrintFlows.runSnackDoc(document, (Subscriber) subscriber);
  }

}
