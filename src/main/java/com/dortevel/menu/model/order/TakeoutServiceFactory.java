/*
 * Builds a new BillService on every get call by taking one value from each of four providers and
 * then running the members injector on the finished object, so field and method injection happens
 * after construction. Nothing is cached, so two get calls return two distinct BillService
 * instances. The static create method takes the same five arguments as the constructor.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.dao.orm.BusinessDocBeanDao;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that builds a {@link BillService} and injects its members.
 */
public final class TakeoutServiceFactory implements Factory<BillService> {
	private final MembersInjector<BillService>	membersInjector;
	private final Provider<TableRepository> pageCacheProvider;
	private final Provider<OrderDetailsCache> cacheManagerProvider;
	private final Provider<BillDetailsCache> cacheStoreProvider;
	private final Provider<BusinessDocBeanDao> docDaoProvider;

	public TakeoutServiceFactory(MembersInjector<BillService> membersInjector, Provider<TableRepository> pageCacheProvider,
			Provider<OrderDetailsCache> cacheManagerProvider, Provider<BillDetailsCache> cacheStoreProvider, Provider<BusinessDocBeanDao> docDaoProvider) {
		// These null checks run only when JVM assertions are enabled; otherwise a null provider is
		// stored and fails only when get dereferences it.
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert pageCacheProvider != null;
		this.pageCacheProvider = pageCacheProvider;
		assert cacheManagerProvider != null;
		this.cacheManagerProvider = cacheManagerProvider;
		assert cacheStoreProvider != null;
		this.cacheStoreProvider = cacheStoreProvider;
		assert docDaoProvider != null;
		this.docDaoProvider = docDaoProvider;
	}

	@Override
	public BillService get() {
		// Each provider is asked for a value on every call, so whether the dependencies are shared
		// depends on how those providers are scoped.
		BillService instance =
				new BillService(this.pageCacheProvider.get(), this.cacheManagerProvider.get(),
						this.cacheStoreProvider.get(), this.docDaoProvider.get());
		// Injection runs after the constructor, so members injected here are not yet set while the
		// BillService constructor runs.
		membersInjector.injectMembers(instance);
		return instance;
	}

	public static Factory<BillService> create(
			MembersInjector<BillService> billServiceMembersInjector,
			Provider<TableRepository> pageCacheProvider,
			Provider<OrderDetailsCache> cacheManagerProvider,
			Provider<BillDetailsCache> cacheStoreProvider,
			Provider<BusinessDocBeanDao> docDaoProvider) {
		return new TakeoutServiceFactory(
				billServiceMembersInjector, pageCacheProvider, cacheManagerProvider,
				cacheStoreProvider, docDaoProvider);
	}
}
