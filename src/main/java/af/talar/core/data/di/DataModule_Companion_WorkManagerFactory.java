/*
 * Supplies a WorkManager by passing an Android Context to DataModule.Companion.workManager and
 * rejecting a null result. The factory stores a Context provider, and get() resolves it at call
 * time before delegating to the static workManager method.
 */
package af.talar.core.data.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_Companion_WorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public DataModule_Companion_WorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return workManager(contextProvider.get());
  }

  public static DataModule_Companion_WorkManagerFactory create(Provider<Context> contextProvider) {
    return new DataModule_Companion_WorkManagerFactory(contextProvider);
  }

  /**
   * Throws a NullPointerException when the module method returns null.
   */
  public static WorkManager workManager(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.workManager(context));
  }
}
