package edu.evvavio.redzone;

public final class R {
    public static final class array {
        public static final int colorArray=0x7f050000;
        public static final int colorValues=0x7f050001;
        public static final int defaultArray=0x7f050002;
        public static final int defaultValues=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int blank=0x7f020001;
        public static final int blue=0x7f020002;
        public static final int cancel=0x7f020003;
        public static final int chalkboard=0x7f020004;
        public static final int cyan=0x7f020005;
        public static final int defense=0x7f020006;
        public static final int delete=0x7f020007;
        public static final int edit=0x7f020008;
        public static final int erase=0x7f020009;
        public static final int filter=0x7f02000a;
        public static final int football=0x7f02000b;
        public static final int gray=0x7f02000c;
        public static final int green=0x7f02000d;
        public static final int leftarrow=0x7f02000e;
        public static final int move=0x7f02000f;
        public static final int offense=0x7f020010;
        public static final int red=0x7f020011;
        public static final int redzone=0x7f020012;
        public static final int rightarrow=0x7f020013;
        public static final int save=0x7f020014;
        public static final int send=0x7f020015;
        public static final int splash=0x7f020016;
        public static final int viewmode=0x7f020017;
        public static final int yellow=0x7f020018;
    }
    public static final class id {
        public static final int btnCreatePlay=0x7f090006;
        public static final int btnSendPlay=0x7f09000a;
        public static final int btnSettings=0x7f09000c;
        public static final int btnViewPlay=0x7f090008;
        public static final int buttonDraw=0x7f090003;
        public static final int buttonErase=0x7f090001;
        public static final int buttonMove=0x7f090002;
        public static final int change_defense=0x7f09001a;
        public static final int change_offense=0x7f090016;
        public static final int clear_defense=0x7f090014;
        public static final int clear_offense=0x7f090018;
        public static final int defense_layout=0x7f090000;
        public static final int delete=0x7f09001c;
        public static final int edit=0x7f09001b;
        public static final int draw_button=0x7f09000d;
        public static final int imageView=0x7f090013;
        public static final int linearLayout1=0x7f090011;
        public static final int move_button=0x7f09000e;
        public static final int offense_layout=0x7f09000f;
        public static final int playNameSave=0x7f090012;
        public static final int preview_layout=0x7f090010;
        public static final int preview_mode=0x7f090017;
        public static final int save_defense=0x7f090015;
        public static final int save_offense=0x7f090019;
        public static final int save=0x7f09001d;
        public static final int select=0x7f09001f;
        public static final int send=0x7f09001e;
        public static final int tableLayout1=0x7f090004;
        public static final int tableRow2=0x7f090005;
        public static final int tableRow3=0x7f090007;
        public static final int tableRow4=0x7f090009;
        public static final int tableRow5=0x7f09000b;
    }
    public static final class layout {
        public static final int defense=0x7f030000;
        public static final int main=0x7f030001;
        public static final int move_draw=0x7f030002;
        public static final int offense=0x7f030003;
        public static final int preview=0x7f030004;
        public static final int save_dialog=0x7f030005;
        public static final int splash=0x7f030006;
        public static final int view_mode=0x7f030007;
    }
    public static final class menu {
        public static final int defense_menu=0x7f080000;
        public static final int offense_menu=0x7f080001;
        public static final int preview_menu=0x7f080002;
        public static final int view_mode_menu=0x7f080003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int back_press_string=0x7f060022;
        public static final int blitz=0x7f06000c;
        public static final int block=0x7f06000f;
        public static final int cancel=0x7f06000b;
        public static final int change_question=0x7f060018;
        public static final int defense=0x7f060002;
        public static final int defense_only=0x7f060014;
        public static final int delete_question=0x7f060016;
        public static final int deleted=0x7f06001d;
        public static final int deleting=0x7f06001c;
        public static final int draw=0x7f060005;
        public static final int draw_string=0x7f06001f;
        public static final int edit_text=0x7f06000a;
        public static final int erase_question=0x7f060017;
        public static final int erase_string=0x7f060021;
        public static final int move=0x7f060004;
        public static final int move_string=0x7f060020;
        public static final int no=0x7f060007;
        public static final int no_exist_string=0x7f060010;
        public static final int no_filter=0x7f060006;
        public static final int no_image_string=0x7f060024;
        public static final int offense=0x7f060001;
        public static final int offense_only=0x7f060013;
        public static final int ok=0x7f060009;
        public static final int press_menu_string=0x7f06001b;
        public static final int preview_mode=0x7f060003;
        public static final int preview_string=0x7f06001e;
        public static final int route=0x7f06000e;
        public static final int save_first_string=0x7f060011;
        public static final int saved=0x7f060019;
        public static final int saving=0x7f06001a;
        public static final int select_play=0x7f060015;
        public static final int select_string=0x7f060023;
        public static final int viewmode_string=0x7f060012;
        public static final int yes=0x7f060008;
        public static final int zone=0x7f06000d;
    }
    public static final class style {
        public static final int SplashScreen=0x7f070000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
