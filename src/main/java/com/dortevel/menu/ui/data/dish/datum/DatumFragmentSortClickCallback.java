/*
 * Adapts the fragment's sort-click handler to a typed Rx Action1<Void>, so each void emission
 * reaches the fragment unchanged.
 */
package com.dortevel.menu.ui.data.dish.datum;

import rx.functions.Action1;

/**
 * Forwards each Void event to DatumFragment.onSortClick and keeps a strong reference to the
 * fragment.
 */
final class DatumFragmentSortClickCallback implements Action1<Void> {

  private final DatumFragment fragment;

  private DatumFragmentSortClickCallback(DatumFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returns a new action per call; none are cached.
   */
  public static Action1<Void> of(final DatumFragment fragment) {
    return new DatumFragmentSortClickCallback(fragment);
  }

  @Override public void call(Void aVoid) {
    fragment.onSortClick(aVoid);
  }
}
