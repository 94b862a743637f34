package af.talar.feature.auth;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int auth_title = 0x7f100017;
        public static int auth_subtitle = 0x7f100016;
        public static int auth_google_button = 0x7f100014;
        public static int auth_retry = 0x7f100015;
        public static int google_web_client_id = 0x7f10009d;
        public static int auth_brand_monogram = 0x7f100008;

        public static int auth_error_config = 0x7f10000d;
        public static int auth_error_network = 0x7f10000f;
        public static int auth_error_rate_limited = 0x7f100012;
        public static int auth_error_account_disabled = 0x7f10000a;
        public static int auth_error_account_conflict = 0x7f100009;
        public static int auth_error_credential_expired = 0x7f10000e;
        public static int auth_error_bootstrap_failed = 0x7f10000c;
        public static int auth_error_play_services_outdated = 0x7f100010;
        public static int auth_error_play_services_unavailable = 0x7f100011;
        public static int auth_error_account_unavailable = 0x7f10000b;
        public static int auth_error_unknown = 0x7f100013;

        public static int profile_title = 0x7f100133;
        public static int profile_full_name_label = 0x7f10012e;
        public static int profile_save_name = 0x7f10012f;
        public static int profile_saving = 0x7f100131;
        public static int profile_saved = 0x7f100130;
        public static int profile_sign_out = 0x7f100132;
        public static int profile_details_section = 0x7f10012d;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_google_g = 0x7f08001e;
    }
}
