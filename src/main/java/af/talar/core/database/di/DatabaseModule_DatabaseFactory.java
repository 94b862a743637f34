/*
 * Dagger factory for TalarDatabase: get() takes a Context from its provider and passes it to
 * DatabaseModule.database. The static database method can also be called directly with a Context.
 */
package af.talar.core.database.di;

import af.talar.core.database.TalarDatabase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the database through DatabaseModule; the component's singleton scope keeps the one
 * instance, not this factory.
 */
public final class DatabaseModule_DatabaseFactory implements Factory<TalarDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TalarDatabase get() {
    return database(contextProvider.get());
  }

  public static DatabaseModule_DatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_DatabaseFactory(contextProvider);
  }

  public static TalarDatabase database(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // database.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.database(context));
  }
}
