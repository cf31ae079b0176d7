/*
 * Declares a single lookup from a currency id to a float rate.
 */
package com.dortevel.menu.mvp.adapter.snack;

public interface RateLookup {

    float rateOf(String currencyId);
}
