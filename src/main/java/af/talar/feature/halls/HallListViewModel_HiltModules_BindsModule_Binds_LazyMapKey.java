package af.talar.feature.halls;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * A lazy class key as the component's map reads it: the class's name, and a field of the class so
 * a shrinker keeps the class under that name.
 */
@IdentifierNameString
public final class HallListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "af.talar.feature.halls.HallListViewModel";

  @KeepFieldType
  static HallListViewModel keepFieldType;
}
