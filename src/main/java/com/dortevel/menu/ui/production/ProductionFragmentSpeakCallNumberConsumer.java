/*
 * Lets the static speakCallNumber on ProductionFragment act as an Rx action; it needs no fragment
 * instance, so a single instance serves every subscriber.
 */
package com.dortevel.menu.ui.production;

import rx.functions.Action1;

/**
 * Stateless shared action that passes each emitted String to ProductionFragment.speakCallNumber.
 */
final class ProductionFragmentSpeakCallNumberConsumer implements Action1 {

  private static final ProductionFragmentSpeakCallNumberConsumer INSTANCE = new ProductionFragmentSpeakCallNumberConsumer();

  private ProductionFragmentSpeakCallNumberConsumer() {}

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object value) {
    // A non-String emission throws ClassCastException, and null reaches speakCallNumber as null.
    ProductionFragment.speakCallNumber((String) value);
  }
}
