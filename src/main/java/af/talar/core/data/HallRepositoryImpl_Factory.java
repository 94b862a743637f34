/*
 * Builds a HallRepositoryImpl from the TalarApi client and a HallDao. get() resolves both
 * providers when called and passes them to newInstance, which invokes the constructor. create()
 * wraps the providers into a factory.
 */
package af.talar.core.data;

import af.talar.core.database.HallDao;
import af.talar.core.network.TalarApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HallRepositoryImpl_Factory implements Factory<HallRepositoryImpl> {
  private final Provider<TalarApi> apiProvider;

  private final Provider<HallDao> hallDaoProvider;

  public HallRepositoryImpl_Factory(Provider<TalarApi> apiProvider,
      Provider<HallDao> hallDaoProvider) {
    this.apiProvider = apiProvider;
    this.hallDaoProvider = hallDaoProvider;
  }

  @Override
  public HallRepositoryImpl get() {
    return newInstance(apiProvider.get(), hallDaoProvider.get());
  }

  public static HallRepositoryImpl_Factory create(Provider<TalarApi> apiProvider,
      Provider<HallDao> hallDaoProvider) {
    return new HallRepositoryImpl_Factory(apiProvider, hallDaoProvider);
  }

  /**
   * Static, so callers that already hold a TalarApi and a HallDao can build the repository without
   * any provider.
   */
  public static HallRepositoryImpl newInstance(TalarApi api, HallDao hallDao) {
    return new HallRepositoryImpl(api, hallDao);
  }
}
