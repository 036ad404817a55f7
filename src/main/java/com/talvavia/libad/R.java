package com.talvavia.libad;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ad_close_icon = 0x7f070053;
    }

    public static final class attr {
        private attr() {
        }

        public static final int countdownview_ring_back_color = 0x7f03005d;
        public static final int countdownview_ring_circle_color = 0x7f03005e;
        public static final int countdownview_ring_front_color = 0x7f03005f;
        public static final int countdownview_ring_text_color = 0x7f030060;
        public static final int countdownview_ring_text_size = 0x7f030061;
        public static final int countdownview_ring_thick = 0x7f030062;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0d001f;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] countDownView = {
                0x7f03005d, 0x7f03005e, 0x7f03005f, 0x7f030060,
                0x7f030061, 0x7f030062
        };
        public static final int countDownView_countdownview_ring_back_color = 0;
        public static final int countDownView_countdownview_ring_circle_color = 1;
        public static final int countDownView_countdownview_ring_front_color = 2;
        public static final int countDownView_countdownview_ring_text_color = 3;
        public static final int countDownView_countdownview_ring_text_size = 4;
        public static final int countDownView_countdownview_ring_thick = 5;
    }
}
