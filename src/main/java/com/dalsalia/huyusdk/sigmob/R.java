package com.dalsalia.huyusdk.sigmob;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml(){}

        public static final int network_security_config=2131820550;

        public static final int ow_b_file_paths=2131820551;

        public static final int ow_file_paths=2131820552;

        public static final int ow_g_file_path=2131820553;

        public static final int ow_m_file_paths=2131820554;

        public static final int sigmob_provider_paths=2131820555;

    }

    public static final class string {
        private string(){}

        public static final int ad=2131623965;

        public static final int app_name=2131623988;

        public static final int back=2131624030;

        public static final int close=2131624044;

        public static final int close_ad_cancel=2131624045;

        public static final int close_ad_message=2131624046;

        public static final int close_ad_ok=2131624047;

        public static final int close_ad_title=2131624048;

        public static final int close_args=2131624049;

        public static final int skip_ad_args=2131624177;

        public static final int skip_args_1=2131624178;

        public static final int skip_args_2=2131624179;

    }
}
