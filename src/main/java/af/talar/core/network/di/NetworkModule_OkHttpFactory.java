/*
 * Builds the OkHttpClient from an AuthInterceptor and a Json instance. Both are taken from their
 * providers at each get() call and passed, in that order, to NetworkModule.INSTANCE.okHttp.
 * NetworkModule_TalarApiFactory in this package takes a provider of this same OkHttpClient type.
 */
package af.talar.core.network.di;

import af.talar.core.network.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class NetworkModule_OkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_OkHttpFactory(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Json> jsonProvider) {
    this.authInterceptorProvider = authInterceptorProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttp(authInterceptorProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_OkHttpFactory create(Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Json> jsonProvider) {
    return new NetworkModule_OkHttpFactory(authInterceptorProvider, jsonProvider);
  }

  /**
   * Argument order matches the module method's parameters, and checkNotNullFromProvides rejects a
   * null client.
   */
  public static OkHttpClient okHttp(AuthInterceptor authInterceptor, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttp(authInterceptor, json));
  }
}
