package jp.norrilor.abaraya.penny;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int a0=0x7f020000;
        public static final int a1=0x7f020001;
        public static final int a2=0x7f020002;
        public static final int b0=0x7f020003;
        public static final int b1=0x7f020004;
        public static final int b2=0x7f020005;
        public static final int bg=0x7f020006;
        public static final int c0=0x7f020007;
        public static final int c1=0x7f020008;
        public static final int c2=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int title=0x7f02000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f090000;
        public static final int action_settings=0x7f090008;
        public static final int adView=0x7f090002;
        public static final int button1=0x7f090006;
        public static final int button2=0x7f090007;
        public static final int checkBox3=0x7f090005;
        public static final int editText1=0x7f090004;
        public static final int gameDisplay1=0x7f090001;
        public static final int textView1=0x7f090003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int option=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int miss=0x7f040000;
        public static final int roll=0x7f040001;
        public static final int shot=0x7f040002;
    }
    public static final class string {
        public static final int action_settings=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int hello_world=0x7f050002;
        public static final int navi_retry=0x7f050003;
        public static final int navi_roll=0x7f050004;
        public static final int navi_send=0x7f050005;
        public static final int navi_shot=0x7f050006;
        public static final int option_score=0x7f050007;
        public static final int option_sound=0x7f050008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
