package com.braritia.android.fileListView;

public final class R {
    public static final class drawable {
        public static int directory_icon=2130837620;
        public static int directory_up=2130837621;
        public static int file_icon=2130837624;
        public static int ic_launcher=2130837626;
        public static int mp3_icon=2130837637;
    }
    public static final class id {
        public static int container=2131296314;
        public static int fileListView=2131296317;
        public static int fileName=2131296312;
        public static int folderSelectButton=2131296315;
        public static int icon=2131296311;
        public static int metaInfo=2131296313;
        public static int searchBar=2131296316;
    }
    public static final class layout {
        public static int file_list_item=2130903061;
        public static int file_open_view=2130903062;
        public static int main=2130903087;
    }
    public static final class string {
        public static int app_name=2131361805;
        public static int cancel=2131361815;
        public static int fileAlreadyExists=2131361812;
        public static int fileName=2131361810;
        public static int fileNeedsName=2131361809;
        public static int ok=2131361808;
        public static int overwrite=2131361814;
        public static int overwriteMessage=2131361813;
        public static int save=2131361811;
        public static int search=2131361807;
        public static int selectFolder=2131361806;
    }
}
