/*
 * Builds a MarketplaceRepositoryImpl that depends only on TalarApi. get() resolves the single
 * provider and passes the client to newInstance, which calls the constructor.
 */
package af.talar.core.data;

import af.talar.core.network.TalarApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketplaceRepositoryImpl_Factory implements Factory<MarketplaceRepositoryImpl> {
  private final Provider<TalarApi> apiProvider;

  public MarketplaceRepositoryImpl_Factory(Provider<TalarApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MarketplaceRepositoryImpl get() {
    // The TalarApi is fetched at this point, not when create() stores the provider.
    return newInstance(apiProvider.get());
  }

  public static MarketplaceRepositoryImpl_Factory create(Provider<TalarApi> apiProvider) {
    return new MarketplaceRepositoryImpl_Factory(apiProvider);
  }

  public static MarketplaceRepositoryImpl newInstance(TalarApi api) {
    return new MarketplaceRepositoryImpl(api);
  }
}
