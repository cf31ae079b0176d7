/*
 * Supplies SnackRepositoryImpl to Dagger from five providers: pending-snack cache, snack cloud
 * service, member API, production-order sender and produce-order cache. get() forwards to
 * newRepository(), which takes one value from each provider per call and hands them to the
 * SnackRepositoryImpl constructor in its declared order. create() wraps the providers in a new
 * factory.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SnackService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SnackRepositoryFactory implements Factory<SnackRepositoryImpl> {
  private final Provider<PendingSnackCache> snackCacheProvider;
  private final Provider<SnackService> cloudApiProvider;
  private final Provider<MemberApi> memberApiProvider;
  /**
   * In SnackRepositoryImpl the sender receives new bills for production, and the produce-order
   * cache receives upload confirmations.
   */
  private final Provider<ProductionOrderSender> localBillWriterProvider;
  private final Provider<ProduceOrderCache> billCacheProvider;

  @Override
  public SnackRepositoryImpl get() {
    return newRepository();
  }

  public SnackRepositoryFactory(
      Provider<PendingSnackCache> snackCacheProvider,
      Provider<SnackService> cloudApiProvider,
      Provider<MemberApi> memberApiProvider,
      Provider<ProductionOrderSender> localBillWriterProvider,
      Provider<ProduceOrderCache> billCacheProvider) {
    // These asserts are checked only when assertions are enabled; a null provider otherwise
    // surfaces as a NullPointerException on the first get().
    assert snackCacheProvider != null;
    this.snackCacheProvider = snackCacheProvider;
    assert cloudApiProvider != null;
    this.cloudApiProvider = cloudApiProvider;
    assert memberApiProvider != null;
    this.memberApiProvider = memberApiProvider;
    assert localBillWriterProvider != null;
    this.localBillWriterProvider = localBillWriterProvider;
    assert billCacheProvider != null;
    this.billCacheProvider = billCacheProvider;
  }

  public SnackRepositoryImpl newRepository() {
    // The constructor takes the cache before the cloud service; swapping these two providers would
    // not compile, because their types differ.
    return new SnackRepositoryImpl(
        snackCacheProvider.get(),
        cloudApiProvider.get(),
        memberApiProvider.get(),
        localBillWriterProvider.get(),
        billCacheProvider.get());
  }

  public static Factory<SnackRepositoryImpl> create(
      Provider<PendingSnackCache> snackCacheProvider,
      Provider<SnackService> cloudApiProvider,
      Provider<MemberApi> memberApiProvider,
      Provider<ProductionOrderSender> localBillWriterProvider,
      Provider<ProduceOrderCache> billCacheProvider) {
    return new SnackRepositoryFactory(snackCacheProvider, cloudApiProvider, memberApiProvider, localBillWriterProvider, billCacheProvider);
  }
}
