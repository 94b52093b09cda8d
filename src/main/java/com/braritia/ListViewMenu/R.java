package com.braritia.ListViewMenu;

public final class R {
    public static final class color {
        public static int defaultClicked=2131099657;
        public static int defaultDividerColor=2131099655;
        public static int defaultItemBackground=2131099654;
        public static int defaultListBackground=2131099656;
        public static int disabledColor=2131099658;
    }
    public static final class drawable {
        public static int ic_launcher=2130837626;
        public static int mlv_disabled_background=2130837631;
        public static int mlv_item_background=2130837632;
        public static int mlv_list_background=2130837633;
        public static int mlv_list_divider=2130837634;
        public static int mlv_menu_pressed=2130837635;
        public static int mlv_normal=2130837636;
    }
    public static final class layout {
        public static int main=2130903087;
    }
    public static final class string {
        public static int app_name=2131361805;
    }
}
