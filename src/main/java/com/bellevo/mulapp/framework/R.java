package com.bellevo.mulapp.framework;

public final class R {

    public static final class string {
        public static final int app_name = 2131492916;
        public static final int copy_text = 2131492949;
        public static final int day_format = 2131492952;
        public static final int full_time_format = 2131492992;
        public static final int hour_format = 2131493003;
        public static final int minute_format = 2131493024;
        public static final int seconds_format = 2131493071;


        private string() {
        }
    }

    public static final class attr {
        public static final int fillColor = 2130837648;
        public static final int radius = 2130837815;

        private attr() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558405;
        public static final int AppTheme = 2131558406;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CircularImageView_fillColor = 0;
        public static final int CircularImageView_radius = 1;
        public static final int[] CircularImageView = new int[]{R.attr.fillColor, R.attr.radius};

        private styleable() {
        }
    }

    private R() {
    }
}
