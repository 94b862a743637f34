/*
 * Supplies the API base URL from AppModule.INSTANCE and fails with an exception if that call
 * returns null.
 */
package af.talar.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ApiBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return apiBaseUrl();
  }

  public static AppModule_ApiBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String apiBaseUrl() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.apiBaseUrl());
  }

  /**
   * Loaded only when create() first runs, so one factory object is built lazily and then shared by
   * every caller.
   */
  private static final class InstanceHolder {
    private static final AppModule_ApiBaseUrlFactory INSTANCE = new AppModule_ApiBaseUrlFactory();
  }
}
