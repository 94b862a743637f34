package af.talar.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "af.talar.demo";

  public static final String BUILD_TYPE = "demo";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.0";

  public static final String API_BASE_URL = "https://api-host.example/api/";

  public static final boolean USE_EMULATORS = false;
}
