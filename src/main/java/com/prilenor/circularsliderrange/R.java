package com.prilenor.circularsliderrange;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int arc_color = 0x7f04002a;
        public static final int arc_dash_size = 0x7f04002b;
        public static final int border_color = 0x7f040041;
        public static final int border_thickness = 0x7f040042;
        public static final int end_angle = 0x7f0400fb;
        public static final int end_thumb_color = 0x7f0400fc;
        public static final int end_thumb_image = 0x7f0400fd;
        public static final int end_thumb_size = 0x7f0400fe;
        public static final int start_angle = 0x7f04022b;
        public static final int start_thumb_color = 0x7f04022c;
        public static final int start_thumb_image = 0x7f04022d;
        public static final int start_thumb_size = 0x7f04022e;
        public static final int thumb_size = 0x7f04027f;
    }

    public static final class styleable {
        private styleable() {}

        public static final int CircularSlider_arc_color = 0b00000000;
        public static final int CircularSlider_arc_dash_size = 0b00000001;
        public static final int CircularSlider_border_color = 0b00000010;
        public static final int CircularSlider_border_thickness = 0b00000011;
        public static final int CircularSlider_end_angle = 0b00000100;
        public static final int CircularSlider_end_thumb_color = 0b00000101;
        public static final int CircularSlider_end_thumb_image = 0b00000110;
        public static final int CircularSlider_end_thumb_size = 0b00000111;
        public static final int CircularSlider_line_cap = 0b00001000;
        public static final int CircularSlider_start_angle = 0b00001001;
        public static final int CircularSlider_start_thumb_color = 0b00001010;
        public static final int CircularSlider_start_thumb_image = 0b00001011;
        public static final int CircularSlider_start_thumb_size = 0b00001100;
        public static final int CircularSlider_thumb_size = 0b00001101;
        public static final int[] CircularSlider = {
                0x7f04002a, 0x7f04002b, 0x7f040041, 0x7f040042,
                0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe, 0x7f040198,
                0x7f04022b, 0x7f04022c, 0x7f04022d, 0x7f04022e, 0x7f04027f
        };
    }
}
