package air.com.east2west.bitheroes;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int opaque_blue=0x7f070000;
    }
    public static final class mipmap {
        public static final int icon=0x7f030000;
    }
    public static final class raw {
        public static final int adobelogo=0x7f060000;
        public static final int debugger=0x7f060001;
        public static final int debuginfo=0x7f060002;
        public static final int icon=0x7f060003;
        public static final int mms_cfg=0x7f060004;
        public static final int rgba8888=0x7f060005;
        public static final int ss_cfg=0x7f060006;
        public static final int ss_sgn=0x7f060007;
        public static final int startga=0x7f060008;
    }
    public static final class drawable {
        public static final int ali=0x7f020000;
        public static final int btn_nor=0x7f020001;
        public static final int btn_press=0x7f020002;
        public static final int checkbox2_selected=0x7f020003;
        public static final int checkbox2_unselect=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int p2op_listview_bg=0x7f020006;
        public static final int pop_listview_bg=0x7f020007;
        public static final int pop_listview_diver=0x7f020008;
        public static final int popview_bg=0x7f020009;
        public static final int selector_checkbox2=0x7f02000a;
        public static final int selector_white_btn=0x7f02000b;
        public static final int weixin=0x7f02000c;
    }
    public static final class id {
        public static final int btnCancel=0x7f07000a;
        public static final int btnOK=0x7f070009;
        public static final int checkBox=0x7f070004;
        public static final int init_Btn=0x7f070000;
        public static final int listView=0x7f070008;
        public static final int pay_Btn=0x7f070001;
        public static final int paycheck_Btn=0x7f070002;
        public static final int rootView=0x7f070005;
        public static final int scrollView=0x7f070006;
        public static final int textView=0x7f070003;
        public static final int tvTitle=0x7f070007;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int choice_list_item_layout=0x7f030001;
        public static final int popwindow_listview_layout=0x7f030002;
        public static final int single_choice_list_item_layout=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class xml {
        public static final int network_security_config=0x7f040000;
    }
}
