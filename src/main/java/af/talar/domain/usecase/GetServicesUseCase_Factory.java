/*
 * Builds GetServicesUseCase from a MarketplaceRepository; the repository is looked up from
 * marketplaceProvider only when get() is called, and each call yields a new use case object.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.MarketplaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetServicesUseCase_Factory implements Factory<GetServicesUseCase> {
  private final Provider<MarketplaceRepository> marketplaceProvider;

  public GetServicesUseCase_Factory(Provider<MarketplaceRepository> marketplaceProvider) {
    this.marketplaceProvider = marketplaceProvider;
  }

  @Override
  public GetServicesUseCase get() {
    return newInstance(marketplaceProvider.get());
  }

  public static GetServicesUseCase_Factory create(
      Provider<MarketplaceRepository> marketplaceProvider) {
    return new GetServicesUseCase_Factory(marketplaceProvider);
  }

  /**
   * Direct construction for callers that already hold a MarketplaceRepository instead of a
   * provider.
   */
  public static GetServicesUseCase newInstance(MarketplaceRepository marketplace) {
    return new GetServicesUseCase(marketplace);
  }
}
