package com.iflytek.msclibsrc;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        
        public static final int layout_msc_recognize=2131428006;
    }
    
    public static final class drawable {
        private drawable() {}

        public static final int msc_voice_bg=2131231853;
        public static final int msc_voice_empty=2131231854;
        public static final int msc_voice_full=2131231855;
        public static final int msc_waiting=2131231856;
        public static final int msc_warning=2131231857;
    }
    
    public static final class id {
        private id() {}

        public static final int recording_drawer=2131298234;
        public static final int control=2131296687;
        public static final int waiting=2131299610;
        public static final int error=2131296825;
        public static final int errview=2131296829;
        public static final int errtxt=2131296828;
        public static final int tips=2131298646;
        public static final int textlink=2131298632;
        public static final int title=2131298647;
        public static final int container=2131296679;
    }
}
