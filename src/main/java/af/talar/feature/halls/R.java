package af.talar.feature.halls;

public final class R {
  private R() {}

  public static final class plurals {
    public static int halls_capacity_guests = 2131623943;

    public static int halls_compare_selected = 2131623944;

    public static int halls_filter_min_capacity = 2131623945;

    public static int halls_guest_count = 2131623946;

    public static int halls_refund_rule = 2131623947;

    private plurals() {}
  }

  public static final class string {
    public static int halls_amenity_av_system = 2131755166;

    public static int halls_amenity_bridal_room = 2131755167;

    public static int halls_amenity_garden = 2131755168;

    public static int halls_amenity_generator = 2131755169;

    public static int halls_amenity_parking = 2131755170;

    public static int halls_amenity_vip_room = 2131755171;

    public static int halls_book_cta = 2131755172;

    public static int halls_capacity_mens_chip = 2131755173;

    public static int halls_capacity_total_chip = 2131755174;

    public static int halls_capacity_womens_chip = 2131755175;

    public static int halls_cd_available = 2131755176;

    public static int halls_cd_back = 2131755177;

    public static int halls_cd_chat = 2131755178;

    public static int halls_cd_close = 2131755179;

    public static int halls_cd_favorite_add = 2131755180;

    public static int halls_cd_favorite_remove = 2131755181;

    public static int halls_cd_favorites = 2131755182;

    public static int halls_cd_notifications = 2131755183;

    public static int halls_cd_open_filters = 2131755184;

    public static int halls_cd_unavailable = 2131755185;

    public static int halls_city_herat = 2131755186;

    public static int halls_city_jalalabad = 2131755187;

    public static int halls_city_kabul = 2131755188;

    public static int halls_city_kandahar = 2131755189;

    public static int halls_city_mazar = 2131755190;

    public static int halls_compare_add = 2131755191;

    public static int halls_compare_added = 2131755192;

    public static int halls_compare_clear = 2131755193;

    public static int halls_compare_mens_womens_value = 2131755194;

    public static int halls_compare_open = 2131755195;

    public static int halls_compare_row_best_refund = 2131755196;

    public static int halls_compare_row_capacity = 2131755197;

    public static int halls_compare_row_instant = 2131755198;

    public static int halls_compare_row_mens_womens = 2131755199;

    public static int halls_compare_row_price = 2131755200;

    public static int halls_compare_row_rating = 2131755201;

    public static int halls_compare_row_type = 2131755202;

    public static int halls_compare_title = 2131755203;

    public static int halls_course_separator = 2131755204;

    public static int halls_directions_button = 2131755205;

    public static int halls_empty_favorites_body = 2131755206;

    public static int halls_empty_favorites_title = 2131755207;

    public static int halls_empty_filtered_body = 2131755208;

    public static int halls_empty_filtered_title = 2131755209;

    public static int halls_filter_apply = 2131755210;

    public static int halls_filter_clear_all = 2131755211;

    public static int halls_filter_clear_date = 2131755212;

    public static int halls_filter_free_on_date = 2131755213;

    public static int halls_filter_hall_type = 2131755214;

    public static int halls_filter_max_price = 2131755215;

    public static int halls_filter_max_price_any = 2131755216;

    public static int halls_filter_min_capacity_any = 2131755217;

    public static int halls_filter_pick_date = 2131755218;

    public static int halls_filter_sort = 2131755219;

    public static int halls_filter_title = 2131755220;

    public static int halls_gallery_position = 2131755221;

    public static int halls_offline_banner = 2131755222;

    public static int halls_percent = 2131755223;

    public static int halls_price_from = 2131755224;

    public static int halls_price_per_guest_label = 2131755225;

    public static int halls_review_anonymous = 2131755226;

    public static int halls_review_reply_label = 2131755227;

    public static int halls_section_amenities = 2131755228;

    public static int halls_section_map = 2131755229;

    public static int halls_section_menus = 2131755230;

    public static int halls_section_refund = 2131755231;

    public static int halls_section_reviews = 2131755232;

    public static int halls_shift_evening = 2131755233;

    public static int halls_shift_full_day = 2131755234;

    public static int halls_shift_morning = 2131755235;

    public static int halls_sort_price = 2131755236;

    public static int halls_sort_rating = 2131755237;

    public static int halls_subtitle = 2131755238;

    public static int halls_title = 2131755239;

    public static int halls_type_all = 2131755240;

    public static int halls_type_garden = 2131755241;

    public static int halls_type_luxury = 2131755242;

    public static int halls_type_standard = 2131755243;

    public static int halls_type_vip_salon = 2131755244;

    private string() {}
  }
}
