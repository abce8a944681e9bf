package com.nordavo.glowpadview;

public final class R
{
	public static final class anim
	{
		public static final int rotation = 0x7f040000;
	}

	public static final class array
	{
		public static final int call_logs = 0x7f080004;
		public static final int font = 0x7f080005;
		public static final int snooze_dismiss_descriptions = 0x7f080001;
		public static final int snooze_dismiss_direction_descriptions = 0x7f080002;
		public static final int snooze_dismiss_drawables = 0x7f080000;
		public static final int time_interval = 0x7f080003;
	}

	public static final class attr
	{
		public static final int alwaysTrackFinger = 0x7f01000c;
		public static final int directionDescriptions = 0x7f010002;
		public static final int feedbackCount = 0x7f01000b;
		public static final int glowRadius = 0x7f010008;
		public static final int handleDrawable = 0x7f010003;
		public static final int innerRadius = 0x7f010006;
		public static final int jewelColor = 0x7f01000f;
		public static final int jewelOffset = 0x7f01000e;
		public static final int jewelRadius = 0x7f01000d;
		public static final int outerRadius = 0x7f010007;
		public static final int outerRingDrawable = 0x7f010004;
		public static final int pointDrawable = 0x7f010005;
		public static final int snapMargin = 0x7f01000a;
		public static final int targetDescriptions = 0x7f010001;
		public static final int targetDrawables = 0x7f010000;
		public static final int vibrationDuration = 0x7f010009;
	}

	public static final class dimen
	{
		public static final int glowpadview_glow_radius = 0x7f060002;
		public static final int glowpadview_inner_radius = 0x7f060004;
		public static final int glowpadview_margin_bottom = 0x7f060005;
		public static final int glowpadview_margin_right = 0x7f060006;
		public static final int glowpadview_outerring_diameter = 0x7f060000;
		public static final int glowpadview_snap_margin = 0x7f060003;
		public static final int glowpadview_target_placement_radius = 0x7f060001;
	}

	public static final class drawable
	{
		public static final int a = 0x7f020000;
		public static final int a01 = 0x7f020001;
		public static final int a010 = 0x7f020002;
		public static final int a011 = 0x7f020003;
		public static final int a012 = 0x7f020004;
		public static final int a013 = 0x7f020005;
		public static final int a02 = 0x7f020006;
		public static final int a03 = 0x7f020007;
		public static final int a04 = 0x7f020008;
		public static final int a05 = 0x7f020009;
		public static final int a06 = 0x7f02000a;
		public static final int a07 = 0x7f02000b;
		public static final int a08 = 0x7f02000c;
		public static final int a09 = 0x7f02000d;
		public static final int answer = 0x7f02000e;
		public static final int answer_orange = 0x7f02000f;
		public static final int answer_selector = 0x7f020010;
		public static final int b = 0x7f020011;
		public static final int background = 0x7f020012;
		public static final int background_list = 0x7f020013;
		public static final int blok = 0x7f020014;
		public static final int c = 0x7f020015;
		public static final int call_block_tab = 0x7f020016;
		public static final int call_logs_tab = 0x7f020017;
		public static final int cancel = 0x7f020018;
		public static final int cancel_orange = 0x7f020019;
		public static final int cancel_selector = 0x7f02001a;
		public static final int close = 0x7f02001b;
		public static final int contact_us = 0x7f02001c;
		public static final int decline = 0x7f02001d;
		public static final int decline_orange = 0x7f02001e;
		public static final int decline_selector = 0x7f02001f;
		public static final int default_one = 0x7f020020;
		public static final int default_s = 0x7f020021;
		public static final int default_small = 0x7f020022;
		public static final int dialpad = 0x7f020023;
		public static final int disable_speaker = 0x7f020024;
		public static final int divider = 0x7f020025;
		public static final int dnd = 0x7f020026;
		public static final int e = 0x7f020027;
		public static final int edit_photo = 0x7f020028;
		public static final int enable_speaker = 0x7f020029;
		public static final int extend = 0x7f02002a;
		public static final int f = 0x7f02002b;
		public static final int facebook = 0x7f02002c;
		public static final int facebook_icon = 0x7f02002d;
		public static final int fb = 0x7f02002e;
		public static final int g = 0x7f02002f;
		public static final int glow_end_call_activated = 0x7f020030;
		public static final int glow_end_call_normal = 0x7f020031;
		public static final int glow_pick_call_activated = 0x7f020032;
		public static final int glow_pick_normal = 0x7f020033;
		public static final int h = 0x7f020034;
		public static final int help = 0x7f020035;
		public static final int i = 0x7f020036;
		public static final int ic_alarm_alert_outerring = 0x7f020037;
		public static final int ic_alarm_alert_touch_handle = 0x7f020038;
		public static final int ic_call_incoming_holo_dark = 0x7f020039;
		public static final int ic_call_missed_holo_dark = 0x7f02003a;
		public static final int ic_call_outgoing_holo_dark = 0x7f02003b;
		public static final int ic_item_end_call = 0x7f02003c;
		public static final int ic_item_pick_call = 0x7f02003d;
		public static final int ic_launcher = 0x7f02003e;
		public static final int ic_lockscreen_glowdot = 0x7f02003f;
		public static final int ic_lockscreen_handle_normal = 0x7f020040;
		public static final int ic_lockscreen_handle_pressed = 0x7f020041;
		public static final int ic_menu_rotate = 0x7f020042;
		public static final int jog_tab_bar_left_end_confirm_gray = 0x7f020043;
		public static final int jog_tab_bar_left_end_normal = 0x7f020044;
		public static final int jog_tab_bar_left_end_pressed = 0x7f020045;
		public static final int jog_tab_bar_left_generic = 0x7f020046;
		public static final int jog_tab_bar_right_end_confirm_gray = 0x7f020047;
		public static final int jog_tab_bar_right_end_normal = 0x7f020048;
		public static final int jog_tab_bar_right_end_pressed = 0x7f020049;
		public static final int jog_tab_bar_right_generic = 0x7f02004a;
		public static final int jog_tab_left_confirm_gray = 0x7f02004b;
		public static final int jog_tab_left_generic = 0x7f02004c;
		public static final int jog_tab_left_normal = 0x7f02004d;
		public static final int jog_tab_left_pressed = 0x7f02004e;
		public static final int jog_tab_right_confirm_gray = 0x7f02004f;
		public static final int jog_tab_right_generic = 0x7f020050;
		public static final int jog_tab_right_normal = 0x7f020051;
		public static final int jog_tab_right_pressed = 0x7f020052;
		public static final int jog_tab_target_gray = 0x7f020053;
		public static final int pan = 0x7f020054;
		public static final int rating = 0x7f020055;
		public static final int reply = 0x7f020056;
		public static final int reply_orange = 0x7f020057;
		public static final int reply_selector = 0x7f020058;
		public static final int reset = 0x7f020059;
		public static final int settings = 0x7f02005a;
		public static final int sms_block_tab = 0x7f02005b;
		public static final int sms_small = 0x7f02005c;
		public static final int take_pic = 0x7f02005d;
		public static final int thems = 0x7f02005e;
		public static final int unknown_caller = 0x7f02005f;
		public static final int unlok_full = 0x7f020060;
		public static final int zoom = 0x7f020061;
	}

	public static final class id
	{
		public static final int block_contact = 0x7f0b0003;
		public static final int block_contact_name = 0x7f0b0001;
		public static final int block_contact_number = 0x7f0b0002;
		public static final int block_layout = 0x7f0b0000;
		public static final int block_this = 0x7f0b0045;
		public static final int call_button = 0x7f0b0006;
		public static final int call_end_button = 0x7f0b000b;
		public static final int call_log_image = 0x7f0b0012;
		public static final int cancalSMS = 0x7f0b0038;
		public static final int checkbox = 0x7f0b0043;
		public static final int choose_this = 0x7f0b0049;
		public static final int contac_name = 0x7f0b0014;
		public static final int contact_image = 0x7f0b0004;
		public static final int contact_name = 0x7f0b000e;
		public static final int db_contact_us = 0x7f0b001f;
		public static final int db_default_photo = 0x7f0b001a;
		public static final int db_edit_contact = 0x7f0b0016;
		public static final int db_extend_lite_version = 0x7f0b001c;
		public static final int db_manage_bcas = 0x7f0b0017;
		public static final int db_rate_us = 0x7f0b001e;
		public static final int db_settings = 0x7f0b0019;
		public static final int db_sync_facebook = 0x7f0b001d;
		public static final int db_themes = 0x7f0b0018;
		public static final int db_unlock_full_version = 0x7f0b001b;
		public static final int delete_keyword = 0x7f0b0047;
		public static final int delete_sms = 0x7f0b004a;
		public static final int done = 0x7f0b0022;
		public static final int done_sms = 0x7f0b0044;
		public static final int edit_keyword = 0x7f0b0048;
		public static final int edit_sms = 0x7f0b0021;
		public static final int end_button = 0x7f0b0008;
		public static final int end_call_send_sms = 0x7f0b0007;
		public static final int finish_button = 0x7f0b000a;
		public static final int finish_rl = 0x7f0b0009;
		public static final int gallery = 0x7f0b0023;
		public static final int gestures = 0x7f0b003a;
		public static final int glow_pad_view = 0x7f0b0024;
		public static final int layout = 0x7f0b003e;
		public static final int listview = 0x7f0b0028;
		public static final int ll_buttons_background = 0x7f0b0005;
		public static final int ll_name_number_background = 0x7f0b000d;
		public static final int mImage = 0x7f0b0025;
		public static final int myview = 0x7f0b0020;
		public static final int new_sms1 = 0x7f0b003c;
		public static final int number = 0x7f0b0013;
		public static final int phone_no = 0x7f0b000f;
		public static final int photo_ll = 0x7f0b002c;
		public static final int progresss = 0x7f0b0029;
		public static final int remove_from_block = 0x7f0b0046;
		public static final int replySms = 0x7f0b0039;
		public static final int reset_pic = 0x7f0b002f;
		public static final int rotate = 0x7f0b002e;
		public static final int save = 0x7f0b003d;
		public static final int search_box = 0x7f0b0027;
		public static final int selected_sms = 0x7f0b0042;
		public static final int settingspluscheckbox = 0x7f0b0041;
		public static final int signature_done = 0x7f0b003b;
		public static final int sliding_tab = 0x7f0b0011;
		public static final int sms_contact_name = 0x7f0b0034;
		public static final int sms_contact_number = 0x7f0b0035;
		public static final int sms_info_background = 0x7f0b0033;
		public static final int sms_scroll = 0x7f0b0036;
		public static final int sms_sms = 0x7f0b0037;
		public static final int speaker = 0x7f0b000c;
		public static final int spinner = 0x7f0b0040;
		public static final int take_pic = 0x7f0b002d;
		public static final int text = 0x7f0b0026;
		public static final int textss = 0x7f0b002a;
		public static final int time = 0x7f0b0015;
		public static final int timer = 0x7f0b0010;
		public static final int update = 0x7f0b003f;
		public static final int zoom = 0x7f0b0031;
		public static final int zoomtype = 0x7f0b0032;
		public static final int zoomview_pinch = 0x7f0b002b;
		public static final int zoomview_single = 0x7f0b0030;
	}

	public static final class layout
	{
		public static final int addd_new_block_contact = 0x7f030000;
		public static final int auto_answer_screen_bdidsb_5 = 0x7f030001;
		public static final int auto_answer_screen_bdiu1_2 = 0x7f030002;
		public static final int auto_answer_screen_bottom = 0x7f030003;
		public static final int auto_answer_screen_buid_4 = 0x7f030004;
		public static final int auto_answer_screen_buttons_3 = 0x7f030005;
		public static final int auto_answer_screen_common = 0x7f030006;
		public static final int auto_answer_screen_common_side = 0x7f030007;
		public static final int auto_answer_screen_common_wrap = 0x7f030008;
		public static final int auto_answer_screen_graphics = 0x7f030009;
		public static final int auto_answer_screen_new_graphics = 0x7f03000a;
		public static final int auto_answer_screen_slider_tabs_7 = 0x7f03000b;
		public static final int auto_answer_screen_slidng_tabs_6 = 0x7f03000c;
		public static final int block_call_cutom_layout = 0x7f03000d;
		public static final int blockcalltabs = 0x7f03000e;
		public static final int dashboard = 0x7f03000f;
		public static final int edit_sms = 0x7f030010;
		public static final int gallery = 0x7f030011;
		public static final int glow_graphics = 0x7f030012;
		public static final int list_items = 0x7f030013;
		public static final int main = 0x7f030014;
		public static final int photoeditzoom = 0x7f030015;
		public static final int photoeditzoomsingletouch = 0x7f030016;
		public static final int show_sms = 0x7f030017;
		public static final int signature = 0x7f030018;
		public static final int sms_list = 0x7f030019;
		public static final int sms_list_layout = 0x7f03001a;
		public static final int sms_widget_image = 0x7f03001b;
		public static final int textview_dialog = 0x7f03001c;
		public static final int timechooseer = 0x7f03001d;
	}

	public static final class menu
	{
		public static final int block_call_menu = 0x7f0a0000;
		public static final int sms_block_menu = 0x7f0a0001;
		public static final int sms_list_menu = 0x7f0a0002;
	}

	public static final class string
	{
		public static final int app_name = 0x7f070000;
		public static final int application_error = 0x7f07000a;
		public static final int buy_button = 0x7f070008;
		public static final int choose_sms = 0x7f070005;
		public static final int choose_time = 0x7f070003;
		public static final int edit_photo = 0x7f070002;
		public static final int hello = 0x7f070001;
		public static final int public_key = 0x7f07000b;
		public static final int quit_button = 0x7f070009;
		public static final int unlicensed_dialog_body = 0x7f070007;
		public static final int unlicensed_dialog_title = 0x7f070006;
		public static final int updates = 0x7f070004;
	}

	public static final class style
	{
		public static final int TextAppearance_SlidingTabActive = 0x7f090001;
		public static final int TextAppearance_SlidingTabNormal = 0x7f090000;
	}

	public static final class styleable
	{
		public static final int[] AnalogClock =
		{
			0x7f01000d,
			0x7f01000e,
			0x7f01000f
		};
		public static final int AnalogClock_jewelColor=2;
		public static final int AnalogClock_jewelOffset=1;
		public static final int AnalogClock_jewelRadius=0;
		public static final int[] GlowPadView = 
			{
			0x010100af, 
			0x7f010000, 
			0x7f010001, 
			0x7f010002, 
			0x7f010003, 
			0x7f010004, 
			0x7f010005, 
			0x7f010006, 
			0x7f010007, 
			0x7f010008, 
			0x7f010009, 
			0x7f01000a, 
			0x7f01000b, 
			0x7f01000c
			};
		public static final int GlowPadView_alwaysTrackFinger=13;
		public static final int GlowPadView_android_gravity=0;
		public static final int GlowPadView_directionDescriptions=3;
		public static final int GlowPadView_feedbackCount=12;
		public static final int GlowPadView_glowRadius=9;
		public static final int GlowPadView_handleDrawable=4;
		public static final int GlowPadView_innerRadius=7;
		public static final int GlowPadView_outerRadius=8;
		public static final int GlowPadView_outerRingDrawable=5;
		public static final int GlowPadView_pointDrawable=6;
		public static final int GlowPadView_snapMargin=11;
		public static final int GlowPadView_targetDescriptions=2;
		public static final int GlowPadView_targetDrawables=1;
		public static final int GlowPadView_vibrationDuration=10;
		public static final int[] HelloGallery = 
        {
        	0x0101004c 
        };
		public static final int HelloGallery_android_galleryItemBackground=0;
	}

	public static final class xml
	{
		public static final int preference = 0x7f050000;
		public static final int widget_info = 0x7f050001;
	}
}
