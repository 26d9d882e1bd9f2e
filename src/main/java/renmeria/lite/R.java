package renmeria.lite;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int autorotate_disable=0x7f020000;
        public static final int autorotate_enable=0x7f020001;
        public static final int background=0x7f020002;
        public static final int background1=0x7f020003;
        public static final int background2=0x7f020004;
        public static final int background3=0x7f020005;
        public static final int battery_icon=0x7f020006;
        public static final int batteryusage=0x7f020007;
        public static final int batteryusage_opacity=0x7f020008;
        public static final int bg=0x7f020009;
        public static final int border=0x7f02000a;
        public static final int bt_disabled=0x7f02000b;
        public static final int bt_enabled=0x7f02000c;
        public static final int check_all=0x7f02000d;
        public static final int click=0x7f02000e;
        public static final int close=0x7f02000f;
        public static final int eighty=0x7f020010;
        public static final int fifteensecs=0x7f020011;
        public static final int frty=0x7f020012;
        public static final int full=0x7f020013;
        public static final int gps=0x7f020014;
        public static final int high=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int low=0x7f020017;
        public static final int medium=0x7f020018;
        public static final int network=0x7f020019;
        public static final int nightmode=0x7f02001a;
        public static final int nightmode_opacity=0x7f02001b;
        public static final int off=0x7f02001c;
        public static final int on=0x7f02001d;
        public static final int onemin=0x7f02001e;
        public static final int opacity=0x7f02001f;
        public static final int opacity1=0x7f020020;
        public static final int profile=0x7f020021;
        public static final int profile_opacity=0x7f020022;
        public static final int row=0x7f020023;
        public static final int silent=0x7f020024;
        public static final int sixty=0x7f020025;
        public static final int taskmanager_opacity=0x7f020026;
        public static final int taskmgr=0x7f020027;
        public static final int ten=0x7f020028;
        public static final int tenmins=0x7f020029;
        public static final int thirty=0x7f02002a;
        public static final int thirtymins=0x7f02002b;
        public static final int thirtysec=0x7f02002c;
        public static final int twomins=0x7f02002d;
        public static final int twty=0x7f02002e;
        public static final int vibrate=0x7f02002f;
        public static final int volume=0x7f020030;
        public static final int wifi_disable=0x7f020031;
        public static final int wifi_enabled=0x7f020032;
    }
    public static final class id {
        public static final int BT=0x7f080005;
        public static final int action_settings=0x7f08003e;
        public static final int alert_cb=0x7f08001f;
        public static final int app_check=0x7f080026;
        public static final int app_icon=0x7f080023;
        public static final int app_memory=0x7f080025;
        public static final int app_name=0x7f080024;
        public static final int apptitle=0x7f080001;
        public static final int auto_rotate=0x7f080007;
        public static final int avail_memory=0x7f08003c;
        public static final int bar=0x7f080038;
        public static final int battery=0x7f080017;
        public static final int battery_charge=0x7f080015;
        public static final int battery_health=0x7f080010;
        public static final int battery_info=0x7f08000d;
        public static final int battery_level=0x7f08000f;
        public static final int battery_table=0x7f08000e;
        public static final int battery_tech=0x7f080011;
        public static final int battery_temp=0x7f080013;
        public static final int battery_volt=0x7f080012;
        public static final int brightness=0x7f080006;
        public static final int btry_info=0x7f080019;
        public static final int category=0x7f08001e;
        public static final int checkallapp=0x7f080037;
        public static final int closeapps=0x7f080039;
        public static final int container=0x7f080016;
        public static final int control_layout=0x7f080003;
        public static final int controls=0x7f080002;
        public static final int gps=0x7f08000a;
        public static final int instruction=0x7f080031;
        public static final int memorylayout=0x7f08003b;
        public static final int network=0x7f08000b;
        public static final int ngt_mode=0x7f08001a;
        public static final int ngt_view=0x7f08002c;
        public static final int ngt_view2=0x7f08002f;
        public static final int ngtmode_instruction=0x7f080033;
        public static final int ngtmode_list=0x7f08001d;
        public static final int ngtmode_profile=0x7f080034;
        public static final int ngtmode_setting=0x7f08001b;
        public static final int ngtmode_title=0x7f080027;
        public static final int ngtsetting_view=0x7f08001c;
        public static final int noitems=0x7f08003d;
        public static final int off=0x7f080029;
        public static final int on=0x7f08002a;
        public static final int options=0x7f08000c;
        public static final int runningapp_list=0x7f08003a;
        public static final int screen_timeout=0x7f080008;
        public static final int start_ngttime=0x7f08002d;
        public static final int start_time=0x7f08002b;
        public static final int stop_ngttime=0x7f080030;
        public static final int stop_time=0x7f08002e;
        public static final int task=0x7f080036;
        public static final int taskmanager=0x7f080018;
        public static final int tasktitle=0x7f080035;
        public static final int text1=0x7f080020;
        public static final int text2=0x7f080021;
        public static final int text3=0x7f080022;
        public static final int title=0x7f080000;
        public static final int tv_ngt=0x7f080028;
        public static final int view=0x7f080014;
        public static final int view1=0x7f080032;
        public static final int volume=0x7f080009;
        public static final int wifi=0x7f080004;
    }
    public static final class layout {
        public static final int activity_battery=0x7f030000;
        public static final int customalert=0x7f030001;
        public static final int customalertlist=0x7f030002;
        public static final int customlist=0x7f030003;
        public static final int nightmodelayout=0x7f030004;
        public static final int taskmanagerlayout=0x7f030005;
    }
    public static final class menu {
        public static final int battery=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int instruction=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
