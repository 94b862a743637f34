package af.talar.core.designsystem;

public final class R {
  private R() {
  }

  public static final class array {
    public static int common_weekday_initials = 0x7f030000;

    private array() {
    }
  }

  public static final class font {
    public static int vazirmatn_bold = 0x7f090000;

    public static int vazirmatn_medium = 0x7f090001;

    public static int vazirmatn_regular = 0x7f090002;

    public static int vazirmatn_semibold = 0x7f090003;

    private font() {
    }
  }

  public static final class plurals {
    public static int common_rating_stars_cd = 0x7f0e0006;

    private plurals() {
    }
  }

  public static final class string {
    public static int common_back = 0x7f100067;

    public static int common_cancel = 0x7f100068;

    public static int common_confirm = 0x7f100069;

    public static int common_date_picker_title = 0x7f10006a;

    public static int common_month_next = 0x7f10007a;

    public static int common_month_previous = 0x7f10007b;

    public static int common_month_year = 0x7f10007c;

    public static int common_rating_new = 0x7f10007e;

    public static int common_rating_value = 0x7f10007f;

    public static int common_retry = 0x7f100080;

    public static int error_conflict = 0x7f100087;

    public static int error_forbidden = 0x7f100088;

    public static int error_idempotency_conflict = 0x7f100089;

    public static int error_not_found = 0x7f10008a;

    public static int error_offline = 0x7f10008b;

    public static int error_payment_failed = 0x7f10008c;

    public static int error_quote_expired = 0x7f10008d;

    public static int error_rate_limited = 0x7f10008e;

    public static int error_slot_unavailable = 0x7f10008f;

    public static int error_unauthenticated = 0x7f100090;

    public static int error_unknown = 0x7f100091;

    public static int error_validation_failed = 0x7f100092;

    private string() {
    }
  }
}
