package wei.mark.standout;

/**
 * Objects represent all of the static resources included within an android package.
 * 
 */
public final class R {
	public static final class anim {
		public static final int btn_style_next = 0x7f040000;
		public static final int btn_style_previous = 0x7f040001;
		public static final int in_animation = 0x7f040002;
		public static final int out_animation = 0x7f040003;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int Black = 0x7f080003;
		public static final int Red = 0x7f080002;
		public static final int White = 0x7f080001;
		public static final int grey = 0x7f080004;
		public static final int magic_flame = 0x7f080000;
	}
	public static final class integer {
		public static final int COLOR_BLACK = 0x7f060000;
		public static final int COLOR_GREEN = 0x7f060001;
	}
	public static final class drawable {
		public static final int black_button = 0x7f020000;
		public static final int corner = 0x7f020001;
		public static final int grey_button = 0x7f020002;
		public static final int ic_launcher = 0x7f020003;
		public static final int ic_menu_about = 0x7f020004;
		public static final int ic_menu_advanced = 0x7f020005;
		public static final int ic_menu_delete = 0x7f020006;
		public static final int ic_menu_popup = 0x7f020007;
		public static final int ic_menu_preferences = 0x7f020008;
		public static final int ic_menu_simple = 0x7f020009;
		public static final int ic_popup_close = 0x7f02000a;
		public static final int ic_popup_minimize = 0x7f02000b;
		public static final int ic_stat_add = 0x7f02000c;
		public static final int ic_stat_restore = 0x7f02000d;
		public static final int title_border = 0x7f02000e;
	}
	public static final class id {
		public static final int body = 0x7f0a005c;
		public static final int close = 0x7f0a005b;
		public static final int hide = 0x7f0a005a;
		public static final int title = 0x7f0a0059;
		public static final int titlebar = 0x7f0a0058;
		public static final int LinearLayout1 = 0x7f0a0009;
		public static final int LinearLayout2 = 0x7f0a000b;
		public static final int RelativeLayout1 = 0x7f0a0008;
		public static final int about = 0x7f0a0000;
		public static final int about_title = 0x7f0a0001;
		public static final int about_version = 0x7f0a0002;
		public static final int advancedPad = 0x7f0a0049;
		public static final int button0 = 0x7f0a001d;
		public static final int button1 = 0x7f0a0018;
		public static final int button2 = 0x7f0a0019;
		public static final int button3 = 0x7f0a001a;
		public static final int button4 = 0x7f0a0014;
		public static final int button5 = 0x7f0a0015;
		public static final int button6 = 0x7f0a0016;
		public static final int button7 = 0x7f0a0010;
		public static final int button8 = 0x7f0a0011;
		public static final int button9 = 0x7f0a0012;
		public static final int buttonDivide = 0x7f0a0013;
		public static final int buttonEqual = 0x7f0a001e;
		public static final int buttonMinus = 0x7f0a001b;
		public static final int buttonMultiply = 0x7f0a0017;
		public static final int buttonPlus = 0x7f0a001f;
		public static final int buttonPoint = 0x7f0a001c;
		public static final int buttonReset = 0x7f0a000d;
		public static final int button_cos = 0x7f0a0021;
		public static final int button_del = 0x7f0a000e;
		public static final int button_diaX = 0x7f0a002c;
		public static final int button_e = 0x7f0a0027;
		public static final int button_factorial = 0x7f0a0025;
		public static final int button_leftParen = 0x7f0a0029;
		public static final int button_ln = 0x7f0a0023;
		public static final int button_log = 0x7f0a0024;
		public static final int button_next = 0x7f0a000c;
		public static final int button_pi = 0x7f0a0026;
		public static final int button_power = 0x7f0a0028;
		public static final int button_rightParen = 0x7f0a002a;
		public static final int button_sin = 0x7f0a0020;
		public static final int button_sqrt = 0x7f0a002b;
		public static final int button_tan = 0x7f0a0022;
		public static final int button_tisEkato = 0x7f0a002d;
		public static final int changelog_btn = 0x7f0a0006;
		public static final int color_picker_view = 0x7f0a002e;
		public static final int corner = 0x7f0a005d;
		public static final int cos = 0x7f0a004d;
		public static final int del = 0x7f0a0034;
		public static final int diaX = 0x7f0a003b;
		public static final int digit0 = 0x7f0a0046;
		public static final int digit1 = 0x7f0a0043;
		public static final int digit2 = 0x7f0a0044;
		public static final int digit3 = 0x7f0a0045;
		public static final int digit4 = 0x7f0a003d;
		public static final int digit5 = 0x7f0a003e;
		public static final int digit6 = 0x7f0a003f;
		public static final int digit7 = 0x7f0a0037;
		public static final int digit8 = 0x7f0a0038;
		public static final int digit9 = 0x7f0a0039;
		public static final int display = 0x7f0a0033;
		public static final int div = 0x7f0a0041;
		public static final int donate_btn = 0x7f0a0005;
		public static final int dot = 0x7f0a0040;
		public static final int e = 0x7f0a0052;
		public static final int equal = 0x7f0a003a;
		public static final int factorial = 0x7f0a0055;
		public static final int fb_btn = 0x7f0a0003;
		public static final int historyExpr = 0x7f0a0031;
		public static final int historyResult = 0x7f0a0032;
		public static final int leftParen = 0x7f0a004a;
		public static final int lg = 0x7f0a0051;
		public static final int license_btn = 0x7f0a0007;
		public static final int ln = 0x7f0a0050;
		public static final int minus = 0x7f0a0048;
		public static final int mul = 0x7f0a0042;
		public static final int myapps_btn = 0x7f0a0004;
		public static final int new_color_panel = 0x7f0a0030;
		public static final int old_color_panel = 0x7f0a002f;
		public static final int panelswitch = 0x7f0a0035;
		public static final int percentage = 0x7f0a003c;
		public static final int pi = 0x7f0a004f;
		public static final int plus = 0x7f0a0047;
		public static final int popup_edittext = 0x7f0a000a;
		public static final int power = 0x7f0a0053;
		public static final int rightParen = 0x7f0a004b;
		public static final int simplePad = 0x7f0a0036;
		public static final int sin = 0x7f0a004c;
		public static final int sqrt = 0x7f0a0054;
		public static final int switchAdvancedPanel = 0x7f0a0056;
		public static final int tan = 0x7f0a004e;
		public static final int viewSwitcher = 0x7f0a000f;
		public static final int window = 0x7f0a0057;
	}
	public static final class layout {
		public static final int about = 0x7f030000;
		public static final int calc = 0x7f030001;
		public static final int dialog_color_picker = 0x7f030002;
		public static final int history_item = 0x7f030003;
		public static final int main = 0x7f030004;
		public static final int system_window_decorators = 0x7f030005;
	}
	public static final class string {
		public static final int about = 0x7f070032;
		public static final int about_copyright = 0x7f070039;
		public static final int about_donate = 0x7f07003d;
		public static final int about_fb = 0x7f07003c;
		public static final int about_license = 0x7f07003f;
		public static final int about_license_more = 0x7f070040;
		public static final int about_myapps = 0x7f07003e;
		public static final int about_publisher = 0x7f07003a;
		public static final int about_version = 0x7f070037;
		public static final int about_website_url = 0x7f070038;
		public static final int advanced = 0x7f070034;
		public static final int advanced_calculator = 0x7f07002e;
		public static final int app_name = 0x7f070000;
		public static final int basic = 0x7f070033;
		public static final int basic_calculator = 0x7f07002d;
		public static final int changelog_text = 0x7f07005a;
		public static final int changelog_title = 0x7f070059;
		public static final int clear = 0x7f070017;
		public static final int clear_history = 0x7f070035;
		public static final int color1_summary = 0x7f070005;
		public static final int color1_title = 0x7f070004;
		public static final int color2_summary = 0x7f070007;
		public static final int color2_title = 0x7f070006;
		public static final int color3_summary = 0x7f070009;
		public static final int color3_title = 0x7f070008;
		public static final int color4_summary = 0x7f07000b;
		public static final int color4_title = 0x7f07000a;
		public static final int cos = 0x7f07001f;
		public static final int delete = 0x7f07002a;
		public static final int diaX = 0x7f07002b;
		public static final int dialog_color_picker = 0x7f070001;
		public static final int digit0 = 0x7f07000d;
		public static final int digit1 = 0x7f07000e;
		public static final int digit2 = 0x7f07000f;
		public static final int digit3 = 0x7f070010;
		public static final int digit4 = 0x7f070011;
		public static final int digit5 = 0x7f070012;
		public static final int digit6 = 0x7f070013;
		public static final int digit7 = 0x7f070014;
		public static final int digit8 = 0x7f070015;
		public static final int digit9 = 0x7f070016;
		public static final int div = 0x7f070018;
		public static final int dot = 0x7f07001c;
		public static final int e = 0x7f070022;
		public static final int equal = 0x7f07001d;
		public static final int error = 0x7f07000c;
		public static final int error_licenseFile = 0x7f070042;
		public static final int error_nomarket = 0x7f070041;
		public static final int factorial = 0x7f070029;
		public static final int history = 0x7f070036;
		public static final int leftParen = 0x7f070025;
		public static final int lg = 0x7f070024;
		public static final int ln = 0x7f070023;
		public static final int minus = 0x7f07001b;
		public static final int more_info = 0x7f07003b;
		public static final int mul = 0x7f070019;
		public static final int percentage = 0x7f07002c;
		public static final int pi = 0x7f070021;
		public static final int plus = 0x7f07001a;
		public static final int popup_AddNotificationMsg = 0x7f070043;
		public static final int popup_MinimizeMsg = 0x7f070045;
		public static final int popup_RestoreMsg = 0x7f070046;
		public static final int popup_calculator = 0x7f070031;
		public static final int popup_clear = 0x7f07002f;
		public static final int popup_notification_title = 0x7f070044;
		public static final int press_color_to_apply = 0x7f070002;
		public static final int power = 0x7f070028;
		public static final int pref_category = 0x7f070003;
		public static final int preference_background_key = 0x7f070053;
		public static final int preference_background_summary = 0x7f070054;
		public static final int preference_background_title = 0x7f070055;
		public static final int preference_category_background = 0x7f070048;
		public static final int preference_category_state = 0x7f070049;
		public static final int preference_category_vibration = 0x7f070047;
		public static final int preference_color_key = 0x7f070050;
		public static final int preference_color_summary = 0x7f070051;
		public static final int preference_color_title = 0x7f070052;
		public static final int preference_state_key = 0x7f070056;
		public static final int preference_state_summary = 0x7f070057;
		public static final int preference_state_title = 0x7f070058;
		public static final int preference_vibration_key = 0x7f07004a;
		public static final int preference_vibration_summary = 0x7f07004b;
		public static final int preference_vibration_time_key = 0x7f07004d;
		public static final int preference_vibration_time_summary = 0x7f07004e;
		public static final int preference_vibration_time_title = 0x7f07004f;
		public static final int preference_vibration_title = 0x7f07004c;
		public static final int rightParen = 0x7f070026;
		public static final int settings = 0x7f070030;
		public static final int sin = 0x7f07001e;
		public static final int sqrt = 0x7f070027;
		public static final int tan = 0x7f070020;
		public static final int toast_history_deleted = 0x7f07005f;
		public static final int toast_history_file_not_deleted = 0x7f07005d;
		public static final int toast_history_file_not_exists = 0x7f07005e;
		public static final int toast_sd_card_not_mounted = 0x7f07005c;
		public static final int toast_swipe_to_change_panel = 0x7f070060;
		public static final int toast_write_number = 0x7f07005b;
	}
	public static final class style {
		public static final int About_Button = 0x7f090008;
		public static final int About_Text = 0x7f090009;
		public static final int About_Title = 0x7f09000a;
		public static final int PopupButton = 0x7f090006;
		public static final int PopupButtonBold = 0x7f090005;
		public static final int PopupDigitButton = 0x7f090004;
		public static final int PopupVIPButton = 0x7f090007;
		public static final int Theme_NoBackround = 0x7f09000b;
		public static final int button_small_style = 0x7f090002;
		public static final int button_style = 0x7f090000;
		public static final int digit_button_style = 0x7f090001;
		public static final int display_style = 0x7f090003;
	}
	public static final class xml {
		public static final int preferences = 0x7f050000;
		public static final int settings = 0x7f050001;
	}
}
