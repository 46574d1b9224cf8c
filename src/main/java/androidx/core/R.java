package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968616;
        public static final int font = 2130968809;
        public static final int fontProviderAuthority = 2130968811;
        public static final int fontProviderCerts = 2130968812;
        public static final int fontProviderFetchStrategy = 2130968813;
        public static final int fontProviderFetchTimeout = 2130968814;
        public static final int fontProviderPackage = 2130968815;
        public static final int fontProviderQuery = 2130968816;
        public static final int fontStyle = 2130968817;
        public static final int fontVariationSettings = 2130968818;
        public static final int fontWeight = 2130968819;
        public static final int ttcIndex = 2130969162;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099778;
        public static final int notification_icon_bg_color = 2131099779;
        public static final int ripple_material_light = 2131099790;
        public static final int secondary_text_default_material_light = 2131099792;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165922;
        public static final int compat_button_inset_vertical_material = 2131165923;
        public static final int compat_button_padding_horizontal_material = 2131165924;
        public static final int compat_button_padding_vertical_material = 2131165925;
        public static final int compat_control_corner_material = 2131165926;
        public static final int compat_notification_large_icon_max_height = 2131165927;
        public static final int compat_notification_large_icon_max_width = 2131165928;
        public static final int notification_action_icon_size = 2131166051;
        public static final int notification_action_text_size = 2131166052;
        public static final int notification_big_circle_margin = 2131166053;
        public static final int notification_content_margin_start = 2131166054;
        public static final int notification_large_icon_height = 2131166055;
        public static final int notification_large_icon_width = 2131166056;
        public static final int notification_main_column_padding_top = 2131166057;
        public static final int notification_media_narrow_margin = 2131166058;
        public static final int notification_right_icon_size = 2131166059;
        public static final int notification_right_side_padding_top = 2131166060;
        public static final int notification_small_icon_background_padding = 2131166061;
        public static final int notification_small_icon_size_as_large = 2131166062;
        public static final int notification_subtext_size = 2131166063;
        public static final int notification_top_pad = 2131166064;
        public static final int notification_top_pad_large_text = 2131166065;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230910;
        public static final int notification_bg = 2131230911;
        public static final int notification_bg_low = 2131230912;
        public static final int notification_bg_low_normal = 2131230913;
        public static final int notification_bg_low_pressed = 2131230914;
        public static final int notification_bg_normal = 2131230915;
        public static final int notification_bg_normal_pressed = 2131230916;
        public static final int notification_icon_background = 2131230917;
        public static final int notification_template_icon_bg = 2131230918;
        public static final int notification_template_icon_low_bg = 2131230919;
        public static final int notification_tile_bg = 2131230920;
        public static final int notify_panel_notification_icon_bg = 2131230921;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296319;
        public static final int action_divider = 2131296321;
        public static final int action_image = 2131296322;
        public static final int action_text = 2131296328;
        public static final int actions = 2131296329;
        public static final int async = 2131296337;
        public static final int blocking = 2131296355;
        public static final int chronometer = 2131296427;
        public static final int forever = 2131296504;
        public static final int icon = 2131296527;
        public static final int icon_group = 2131296528;
        public static final int info = 2131296578;
        public static final int italic = 2131296584;
        public static final int line1 = 2131296620;
        public static final int line3 = 2131296621;
        public static final int normal = 2131296705;
        public static final int notification_background = 2131296713;
        public static final int notification_main_column = 2131296714;
        public static final int notification_main_column_container = 2131296715;
        public static final int right_icon = 2131296747;
        public static final int right_side = 2131296748;
        public static final int tag_transition_group = 2131296822;
        public static final int tag_unhandled_key_event_manager = 2131296823;
        public static final int tag_unhandled_key_listeners = 2131296824;
        public static final int text = 2131296826;
        public static final int text2 = 2131296827;
        public static final int time = 2131296932;
        public static final int title = 2131296933;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361816;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492984;
        public static final int notification_action_tombstone = 2131492985;
        public static final int notification_template_custom_big = 2131492993;
        public static final int notification_template_icon_group = 2131492994;
        public static final int notification_template_part_chronometer = 2131492998;
        public static final int notification_template_part_time = 2131492999;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755227;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820838;
        public static final int TextAppearance_Compat_Notification_Info = 2131820839;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820841;
        public static final int TextAppearance_Compat_Notification_Time = 2131820844;
        public static final int TextAppearance_Compat_Notification_Title = 2131820846;
        public static final int Widget_Compat_NotificationActionContainer = 2131821016;
        public static final int Widget_Compat_NotificationActionText = 2131821017;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130968616};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968809, 2130968817, 2130968818, 2130968819, 2130969162};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
