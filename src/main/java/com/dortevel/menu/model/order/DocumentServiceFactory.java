/*
 * Supplies CloudBusinessServiceImpl instances for a Dagger graph from five providers: a document
 * DAO, the table repository, the order cache, a BillDetailsCache and a PendingSnackCache. The
 * constructor only stores the providers. Each get() fetches one value from each provider and
 * passes them to a new service in a fixed positional order, so that order must match the service
 * constructor's parameters.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.dao.orm.BusinessDocBeanDao;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.table.TableRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentServiceFactory implements Factory<CloudBusinessServiceImpl> {
  /**
   * Fields and constructor share this line. Each provider is checked for null only when JVM
   * assertions are enabled.
   */
  private final Provider<BusinessDocBeanDao> docDaoProvider;  private final Provider<TableRepository> tableCacheProvider;  private final Provider<OrderDetailsCache> orderCacheProvider;  private final Provider<BillDetailsCache> pendingCacheProvider;  private final Provider<PendingSnackCache> snackCacheProvider;  public DocumentServiceFactory(Provider<BusinessDocBeanDao> docDaoProvider, Provider<TableRepository> tableCacheProvider, Provider<OrderDetailsCache> orderCacheProvider, Provider<BillDetailsCache> pendingCacheProvider, Provider<PendingSnackCache> snackCacheProvider) {  
    assert docDaoProvider != null;
    this.docDaoProvider = docDaoProvider;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
    assert pendingCacheProvider != null;
    this.pendingCacheProvider = pendingCacheProvider;
    assert snackCacheProvider != null;
    this.snackCacheProvider = snackCacheProvider;
  }

  @Override
  public CloudBusinessServiceImpl get() {  
    // Fresh values are pulled on every call, so whether two services share a cache depends on how
    // the providers are scoped.
    return new CloudBusinessServiceImpl(docDaoProvider.get(), tableCacheProvider.get(), orderCacheProvider.get(), pendingCacheProvider.get(), snackCacheProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, typed as the Factory interface.
   */
  public static Factory<CloudBusinessServiceImpl> create(Provider<BusinessDocBeanDao> docDaoProvider, Provider<TableRepository> tableCacheProvider, Provider<OrderDetailsCache> orderCacheProvider, Provider<BillDetailsCache> pendingCacheProvider, Provider<PendingSnackCache> snackCacheProvider) {  
    return new DocumentServiceFactory(docDaoProvider, tableCacheProvider, orderCacheProvider, pendingCacheProvider, snackCacheProvider);
  }
}
