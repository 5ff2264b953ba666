package com.ml.mlrecoglib;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static final int camera_preview = 2131296428;
    }

    public static final class layout {

        private layout() {}

        public static final int camera_preview_layout = 2131492914;

    }

    public static final class raw {

        private raw() {}

        public static final int shutter = 2131623937;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689616;
    }
}
