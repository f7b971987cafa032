package org.dorvoVex.lib;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class string {
        public static final int app_name=0x7f030007;
        public static final int later=0x7f030005;
        public static final int message1=0x7f030001;
        public static final int message2=0x7f030002;
        public static final int message3=0x7f030003;
        public static final int no=0x7f030006;
        public static final int tittle=0x7f030000;
        public static final int yes=0x7f030004;
    }
}
