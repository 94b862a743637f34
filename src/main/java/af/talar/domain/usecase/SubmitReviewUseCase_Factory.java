/*
 * Supplies SubmitReviewUseCase instances, resolving the HallRepository lazily through the stored
 * Provider on every request.
 */
package af.talar.domain.usecase;

import af.talar.domain.repository.HallRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubmitReviewUseCase_Factory implements Factory<SubmitReviewUseCase> {
  private final Provider<HallRepository> hallsProvider;

  public SubmitReviewUseCase_Factory(Provider<HallRepository> hallsProvider) {
    this.hallsProvider = hallsProvider;
  }

  @Override
  public SubmitReviewUseCase get() {
    // Always constructs a new use case; only the provider decides whether the repository behind it
    // is a shared one.
    return newInstance(hallsProvider.get());
  }

  public static SubmitReviewUseCase_Factory create(Provider<HallRepository> hallsProvider) {
    return new SubmitReviewUseCase_Factory(hallsProvider);
  }

  /**
   * Builds the use case directly from a resolved HallRepository.
   */
  public static SubmitReviewUseCase newInstance(HallRepository halls) {
    return new SubmitReviewUseCase(halls);
  }
}
