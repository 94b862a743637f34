/*
 * Builds TalarApi from an OkHttpClient, a Json instance and a base URL string. Each one is
 * resolved from its provider only when get() runs and is then forwarded to
 * NetworkModule.INSTANCE.talarApi. The base URL arrives through a Provider<String>, so the binding
 * behind that provider decides the endpoint, and this factory adds no default.
 */
package af.talar.core.network.di;

import af.talar.core.network.TalarApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class NetworkModule_TalarApiFactory implements Factory<TalarApi> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<String> baseUrlProvider;

  public NetworkModule_TalarApiFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Json> jsonProvider, Provider<String> baseUrlProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public TalarApi get() {
    return talarApi(okHttpClientProvider.get(), jsonProvider.get(), baseUrlProvider.get());
  }

  public static NetworkModule_TalarApiFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Json> jsonProvider,
      Provider<String> baseUrlProvider) {
    return new NetworkModule_TalarApiFactory(okHttpClientProvider, jsonProvider, baseUrlProvider);
  }

  /**
   * Forwards the client, json and baseUrl in that order; if the module returns null,
   * checkNotNullFromProvides raises an exception.
   */
  public static TalarApi talarApi(OkHttpClient okHttpClient, Json json, String baseUrl) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.talarApi(okHttpClient, json, baseUrl));
  }
}
