package af.talar.feature.booking;

public final class R {
  private R() {}

  public static final class plurals {
    public static int booking_card_summary=0x7f0e0000;

    public static int booking_pending_sync=0x7f0e0001;

    public static int booking_quote_food=0x7f0e0002;

    private plurals() {}
  }

  public static final class string {
    public static int booking_addon_label=0x7f100018;

    public static int booking_addons_title=0x7f100019;

    public static int booking_balance=0x7f10001a;

    public static int booking_cancel=0x7f10001b;

    public static int booking_confirm=0x7f10001c;

    public static int booking_contract_awaiting_signature=0x7f10001d;

    public static int booking_contract_otp_fill=0x7f10001e;

    public static int booking_contract_otp_label=0x7f10001f;

    public static int booking_contract_pdf_name=0x7f100020;

    public static int booking_contract_print=0x7f100021;

    public static int booking_contract_request_otp=0x7f100022;

    public static int booking_contract_sign=0x7f100023;

    public static int booking_contract_signed=0x7f100024;

    public static int booking_contract_signing=0x7f100025;

    public static int booking_contract_title=0x7f100026;

    public static int booking_date_pick=0x7f100027;

    public static int booking_date_selected=0x7f100028;

    public static int booking_deposit_amount=0x7f100029;

    public static int booking_deposit_cash_note=0x7f10002a;

    public static int booking_empty_body=0x7f10002b;

    public static int booking_empty_title=0x7f10002c;

    public static int booking_guest_count=0x7f10002d;

    public static int booking_menu_title=0x7f10002e;

    public static int booking_my_bookings_title=0x7f10002f;

    public static int booking_name_dialog_body=0x7f100030;

    public static int booking_name_dialog_title=0x7f100031;

    public static int booking_name_field_label=0x7f100032;

    public static int booking_name_saving=0x7f100033;

    public static int booking_name_submit=0x7f100034;

    public static int booking_ok=0x7f100035;

    public static int booking_quote_action=0x7f100036;

    public static int booking_quote_deposit_due=0x7f100037;

    public static int booking_quote_discount=0x7f100038;

    public static int booking_quote_hall_fee=0x7f100039;

    public static int booking_quoting=0x7f10003a;

    public static int booking_review_failed_title=0x7f10003b;

    public static int booking_review_field_label=0x7f10003c;

    public static int booking_review_sending=0x7f10003d;

    public static int booking_review_submit=0x7f10003e;

    public static int booking_review_thanks_body=0x7f10003f;

    public static int booking_review_thanks_title=0x7f100040;

    public static int booking_review_title=0x7f100041;

    public static int booking_shift_evening=0x7f100042;

    public static int booking_shift_full_day=0x7f100043;

    public static int booking_shift_morning=0x7f100044;

    public static int booking_slot_taken=0x7f100045;

    public static int booking_status_cancelled=0x7f100046;

    public static int booking_status_completed=0x7f100047;

    public static int booking_status_confirmed=0x7f100048;

    public static int booking_status_pending_deposit=0x7f100049;

    public static int booking_status_pending_request=0x7f10004a;

    public static int booking_submitting=0x7f10004b;

    public static int booking_sync_now=0x7f10004c;

    public static int booking_syncing=0x7f10004d;

    public static int booking_title=0x7f10004e;

    public static int booking_total=0x7f10004f;

    public static int booking_view_contract=0x7f100050;

    public static int booking_waitlist_join=0x7f100051;

    public static int booking_waitlist_joined=0x7f100052;

    public static int booking_waitlist_joining=0x7f100053;

    public static int booking_write_review=0x7f100054;

    private string() {}
  }
}
