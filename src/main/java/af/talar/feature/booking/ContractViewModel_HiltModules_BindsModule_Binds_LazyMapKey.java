package af.talar.feature.booking;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * A lazy class key as the component's map reads it: the class's name, and a field of the class so
 * a shrinker keeps the class under that name.
 */
@IdentifierNameString
public final class ContractViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "af.talar.feature.booking.ContractViewModel";

  @KeepFieldType
  static ContractViewModel keepFieldType;
}
