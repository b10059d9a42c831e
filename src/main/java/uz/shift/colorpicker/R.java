package uz.shift.colorpicker;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int colors = 2130968765;
        public static final int orientation = 2130969082;
        public static final int selectedColorIndex = 2130969138;

        private attr() {
        }
    }

    public static final class id {
        public static final int horizontal = 2131362006;
        public static final int vertical = 2131362411;

        private id() {
        }
    }

    public static final class styleable {
        public static final int LineColorPicker_colors = 0;
        public static final int[] LineColorPicker = {2130968765, 2130969082, 2130969138};
        public static final int LineColorPicker_orientation = 1;
        public static final int LineColorPicker_selectedColorIndex = 2;

        private styleable() {
        }
    }
}
