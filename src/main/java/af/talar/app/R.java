package af.talar.app;

public final class R {
    private R() {}

    public static final class color {
        public static int talar_emerald = 0x7f060015;
        public static int talar_gold_light = 0x7f060016;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f08001f;
        public static int ic_launcher_foreground = 0x7f080020;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f100003;
        public static int app_tab_bookings = 0x7f100004;
        public static int app_tab_chat = 0x7f100005;
        public static int app_tab_halls = 0x7f100006;
        public static int app_tab_profile = 0x7f100007;
        public static int gcm_defaultSenderId = 0x7f100097;
        public static int google_api_key = 0x7f100098;
        public static int google_app_id = 0x7f100099;
        public static int google_crash_reporting_api_key = 0x7f10009a;
        public static int google_maps_key = 0x7f10009b;
        public static int google_storage_bucket = 0x7f10009c;
        public static int project_id = 0x7f100134;

        private string() {}
    }

    public static final class style {
        public static int Theme_Talar = 0x7f110015;
        public static int Theme_Talar_Starting = 0x7f110016;

        private style() {}
    }
}
