/*
 * Sets the application's workerFactory field from a HiltWorkerFactory provider: injectMembers
 * fetches one instance and hands it to the static injectWorkerFactory, which writes it straight
 * into the field.
 */
package af.talar.app;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TalarApplication_MembersInjector implements MembersInjector<TalarApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public TalarApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<TalarApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new TalarApplication_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(TalarApplication instance) {
    // Calls the provider on each injection, so injecting twice may assign a different factory
    // unless its binding is scoped.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(TalarApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
