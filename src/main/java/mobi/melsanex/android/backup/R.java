package mobi.melsanex.android.backup;

public final class R {

    public static final class attr {

        public static final int buttonSize = 0x7f040068;

        public static final int circleCrop = 0x7f040078;

        public static final int colorScheme = 0x7f04008a;

        public static final int coordinatorLayoutStyle = 0x7f04009c;

        public static final int font = 0x7f0400e5;

        public static final int fontProviderAuthority = 0x7f0400e7;

        public static final int fontProviderCerts = 0x7f0400e8;

        public static final int fontProviderFetchStrategy = 0x7f0400e9;

        public static final int fontProviderFetchTimeout = 0x7f0400ea;

        public static final int fontProviderPackage = 0x7f0400eb;

        public static final int fontProviderQuery = 0x7f0400ec;

        public static final int fontStyle = 0x7f0400ed;

        public static final int fontWeight = 0x7f0400ee;

        public static final int imageAspectRatio = 0x7f040107;

        public static final int imageAspectRatioAdjust = 0x7f040108;

        public static final int keylines = 0x7f040115;

        public static final int layout_anchor = 0x7f040118;

        public static final int layout_anchorGravity = 0x7f040119;

        public static final int layout_behavior = 0x7f04011a;

        public static final int layout_dodgeInsetEdges = 0x7f040134;

        public static final int layout_insetEdge = 0x7f040137;

        public static final int layout_keyline = 0x7f040138;

        public static final int scopeUris = 0x7f04018d;

        public static final int statusBarBackground = 0x7f0401ae;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {

        public static final int common_google_signin_btn_text_dark = 0x7f060045;

        public static final int common_google_signin_btn_text_dark_default = 0x7f060046;

        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060047;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f060048;

        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060049;

        public static final int common_google_signin_btn_text_light = 0x7f06004a;

        public static final int common_google_signin_btn_text_light_default = 0x7f06004b;

        public static final int common_google_signin_btn_text_light_disabled = 0x7f06004c;

        public static final int common_google_signin_btn_text_light_focused = 0x7f06004d;

        public static final int common_google_signin_btn_text_light_pressed = 0x7f06004e;

        public static final int common_google_signin_btn_tint = 0x7f06004f;

        public static final int notification_action_color_filter = 0x7f060097;

        public static final int notification_icon_bg_color = 0x7f060098;

        public static final int notification_material_background_media_default_color = 0x7f060099;

        public static final int primary_text_default_material_dark = 0x7f0600a2;

        public static final int ripple_material_light = 0x7f0600ab;

        public static final int secondary_text_default_material_dark = 0x7f0600ac;

        public static final int secondary_text_default_material_light = 0x7f0600ad;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f070059;

        public static final int compat_button_inset_vertical_material = 0x7f07005a;

        public static final int compat_button_padding_horizontal_material = 0x7f07005b;

        public static final int compat_button_padding_vertical_material = 0x7f07005c;

        public static final int compat_control_corner_material = 0x7f07005d;

        public static final int notification_action_icon_size = 0x7f0700ce;

        public static final int notification_action_text_size = 0x7f0700cf;

        public static final int notification_big_circle_margin = 0x7f0700d0;

        public static final int notification_content_margin_start = 0x7f0700d1;

        public static final int notification_large_icon_height = 0x7f0700d2;

        public static final int notification_large_icon_width = 0x7f0700d3;

        public static final int notification_main_column_padding_top = 0x7f0700d4;

        public static final int notification_media_narrow_margin = 0x7f0700d5;

        public static final int notification_right_icon_size = 0x7f0700d6;

        public static final int notification_right_side_padding_top = 0x7f0700d7;

        public static final int notification_small_icon_background_padding = 0x7f0700d8;

        public static final int notification_small_icon_size_as_large = 0x7f0700d9;

        public static final int notification_subtext_size = 0x7f0700da;

        public static final int notification_top_pad = 0x7f0700db;

        public static final int notification_top_pad_large_text = 0x7f0700dc;
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 0x7f080061;

        public static final int common_google_signin_btn_icon_dark = 0x7f080062;

        public static final int common_google_signin_btn_icon_dark_focused = 0x7f080063;

        public static final int common_google_signin_btn_icon_dark_normal = 0x7f080064;

        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080065;

        public static final int common_google_signin_btn_icon_disabled = 0x7f080066;

        public static final int common_google_signin_btn_icon_light = 0x7f080067;

        public static final int common_google_signin_btn_icon_light_focused = 0x7f080068;

        public static final int common_google_signin_btn_icon_light_normal = 0x7f080069;

        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08006a;

        public static final int common_google_signin_btn_text_dark = 0x7f08006b;

        public static final int common_google_signin_btn_text_dark_focused = 0x7f08006c;

        public static final int common_google_signin_btn_text_dark_normal = 0x7f08006d;

        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08006e;

        public static final int common_google_signin_btn_text_disabled = 0x7f08006f;

        public static final int common_google_signin_btn_text_light = 0x7f080070;

        public static final int common_google_signin_btn_text_light_focused = 0x7f080071;

        public static final int common_google_signin_btn_text_light_normal = 0x7f080072;

        public static final int common_google_signin_btn_text_light_normal_background = 0x7f080073;

        public static final int googleg_disabled_color_18 = 0x7f080082;

        public static final int googleg_standard_color_18 = 0x7f080083;

        public static final int notification_action_background = 0x7f0800b5;

        public static final int notification_bg = 0x7f0800b6;

        public static final int notification_bg_low = 0x7f0800b7;

        public static final int notification_bg_low_normal = 0x7f0800b8;

        public static final int notification_bg_low_pressed = 0x7f0800b9;

        public static final int notification_bg_normal = 0x7f0800ba;

        public static final int notification_bg_normal_pressed = 0x7f0800bb;

        public static final int notification_icon_background = 0x7f0800bc;

        public static final int notification_template_icon_bg = 0x7f0800bd;

        public static final int notification_template_icon_low_bg = 0x7f0800be;

        public static final int notification_tile_bg = 0x7f0800bf;

        public static final int notify_panel_notification_icon_bg = 0x7f0800c0;
    }

    public static final class id {

        public static final int action0 = 0x7f090007;

        public static final int action_container = 0x7f090010;

        public static final int action_divider = 0x7f090013;

        public static final int action_image = 0x7f090019;

        public static final int action_text = 0x7f090022;

        public static final int actions = 0x7f090023;

        public static final int adjust_height = 0x7f090027;

        public static final int adjust_width = 0x7f090028;

        public static final int async = 0x7f09003c;

        public static final int auto = 0x7f09003d;

        public static final int blocking = 0x7f090041;

        public static final int bottom = 0x7f090043;

        public static final int button = 0x7f09004a;

        public static final int cancel_action = 0x7f09005a;

        public static final int center = 0x7f09005c;

        public static final int chronometer = 0x7f090061;

        public static final int dark = 0x7f090070;

        public static final int date = 0x7f090071;

        public static final int end = 0x7f09009c;

        public static final int end_padder = 0x7f0900a1;

        public static final int forever = 0x7f0900ba;

        public static final int icon = 0x7f0900d3;

        public static final int icon_group = 0x7f0900d5;

        public static final int icon_only = 0x7f0900d6;

        public static final int info = 0x7f0900df;

        public static final int italic = 0x7f0900e4;

        public static final int left = 0x7f0900fc;

        public static final int light = 0x7f0900fe;

        public static final int line1 = 0x7f0900ff;

        public static final int line3 = 0x7f090100;

        public static final int media_actions = 0x7f09010b;

        public static final int none = 0x7f09011e;

        public static final int normal = 0x7f09011f;

        public static final int notification_background = 0x7f090121;

        public static final int notification_main_column = 0x7f090122;

        public static final int notification_main_column_container = 0x7f090123;

        public static final int radio = 0x7f090135;

        public static final int right = 0x7f090141;

        public static final int right_icon = 0x7f090142;

        public static final int right_side = 0x7f090143;

        public static final int standard = 0x7f09017f;

        public static final int start = 0x7f090180;

        public static final int status_bar_latest_event_content = 0x7f090182;

        public static final int tag_transition_group = 0x7f09018b;

        public static final int text = 0x7f09018d;

        public static final int text2 = 0x7f09018e;

        public static final int time = 0x7f0901a0;

        public static final int title = 0x7f0901aa;

        public static final int toolbar = 0x7f0901ad;

        public static final int top = 0x7f0901ae;

        public static final int wide = 0x7f0901cc;

        public static final int wrap_content = 0x7f0901ce;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 0x7f0a0004;

        public static final int google_play_services_version = 0x7f0a000c;

        public static final int status_bar_notification_info_maxnum = 0x7f0a000f;
    }

    public static final class layout {

        public static final int notification_action = 0x7f0b0075;

        public static final int notification_action_tombstone = 0x7f0b0076;

        public static final int notification_media_action = 0x7f0b0077;

        public static final int notification_media_cancel_action = 0x7f0b0078;

        public static final int notification_template_big_media = 0x7f0b0079;

        public static final int notification_template_big_media_custom = 0x7f0b007a;

        public static final int notification_template_big_media_narrow = 0x7f0b007b;

        public static final int notification_template_big_media_narrow_custom = 0x7f0b007c;

        public static final int notification_template_custom_big = 0x7f0b007d;

        public static final int notification_template_icon_group = 0x7f0b007e;

        public static final int notification_template_lines_media = 0x7f0b007f;

        public static final int notification_template_media = 0x7f0b0080;

        public static final int notification_template_media_custom = 0x7f0b0081;

        public static final int notification_template_part_chronometer = 0x7f0b0082;

        public static final int notification_template_part_time = 0x7f0b0083;
    }

    public static final class string {

        public static final int analytics_tracking_id = 0x7f100023;

        public static final int common_google_play_services_enable_button = 0x7f10002d;

        public static final int common_google_play_services_enable_text = 0x7f10002e;

        public static final int common_google_play_services_enable_title = 0x7f10002f;

        public static final int common_google_play_services_install_button = 0x7f100030;

        public static final int common_google_play_services_install_text = 0x7f100031;

        public static final int common_google_play_services_install_title = 0x7f100032;

        public static final int common_google_play_services_notification_channel_name = 0x7f100033;

        public static final int common_google_play_services_notification_ticker = 0x7f100034;

        public static final int common_google_play_services_unknown_issue = 0x7f100035;

        public static final int common_google_play_services_unsupported_text = 0x7f100036;

        public static final int common_google_play_services_update_button = 0x7f100037;

        public static final int common_google_play_services_update_text = 0x7f100038;

        public static final int common_google_play_services_update_title = 0x7f100039;

        public static final int common_google_play_services_updating_text = 0x7f10003a;

        public static final int common_google_play_services_wear_update_text = 0x7f10003b;

        public static final int common_open_on_phone = 0x7f10003c;

        public static final int common_signin_button_text = 0x7f10003d;

        public static final int common_signin_button_text_long = 0x7f10003e;

        public static final int fcm_fallback_notification_channel_label = 0x7f100056;

        public static final int gcm_fallback_notification_channel_label = 0x7f100073;

        public static final int status_bar_notification_info_overflow = 0x7f1000be;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f110121;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f110122;

        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f110123;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110124;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f110125;

        public static final int TextAppearance_Compat_Notification_Media = 0x7f110126;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f110127;

        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f110128;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f110129;

        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f11012a;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101a7;

        public static final int Widget_Compat_NotificationActionText = 0x7f1101a8;

        public static final int Widget_Support_CoordinatorLayout = 0x7f1101b6;
    }

    public static final class styleable {

        public static final int[] CoordinatorLayout = { 0x7f040115, 0x7f0401ae };

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = { 0x010100b3, 0x7f040118, 0x7f040119, 0x7f04011a, 0x7f040134, 0x7f040137, 0x7f040138 };

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily = { 0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0400eb, 0x7f0400ec };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f0400e5, 0x7f0400ed, 0x7f0400ee };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int[] LoadingImageView = { 0x7f040078, 0x7f040107, 0x7f040108 };

        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] SignInButton = { 0x7f040068, 0x7f04008a, 0x7f04018d };

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;
    }
}
