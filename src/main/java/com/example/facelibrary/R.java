package com.example.facelibrary;

public final class R {
    private R() {}

    public static final class layout {
        public static final int aty_check_face = 0x7f0b008a;

        private layout() {}
    }

    public static final class drawable {
        public static final int face_check_bg = 0x7f0802cd;

        private drawable() {}
    }

    public static final class id {
        public static final int ll_parent = 0x7f0905d5;
        public static final int btn_again = 0x7f0900bf;
        public static final int camera_preview = 0x7f090139;
        public static final int tv_check_tip = 0x7f090a17;

        private id() {}
    }
}
