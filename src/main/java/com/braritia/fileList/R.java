package com.braritia.fileList;

public final class R {
    public static final class drawable {
        public static int ic_launcher=2130837626;
    }
    public static final class layout {
        public static int main=2130903087;
    }
    public static final class string {
        public static int app_name=2131361805;
    }
}
