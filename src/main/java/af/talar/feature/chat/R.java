package af.talar.feature.chat;

public final class R {
  private R() {}

  public static final class plurals {
    public static int chat_time_days_ago = 2131623939;

    public static int chat_time_hours_ago = 2131623940;

    public static int chat_time_minutes_ago = 2131623941;

    private plurals() {}
  }

  public static final class string {
    public static int chat_avatar_fallback = 2131755100;

    public static int chat_empty_body = 2131755101;

    public static int chat_empty_title = 2131755102;

    public static int chat_error_hall_not_loaded = 2131755103;

    public static int chat_input_placeholder = 2131755104;

    public static int chat_list_title = 2131755105;

    public static int chat_send = 2131755106;

    public static int chat_thread_title_fallback = 2131755107;

    public static int chat_time_just_now = 2131755108;

    private string() {}
  }
}
