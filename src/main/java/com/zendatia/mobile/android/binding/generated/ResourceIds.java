/*
 * Holds public static final int fields in four nested holder classes and has no methods, so other
 * code can only read these values by qualified name, such as
 * ResourceIds.StringIds.abc_search_hint. Most fields are initialized inline with a literal, which
 * makes them compile-time constants that javac copies into each class that names them. Every
 * holder also has at least one blank final set in its own static block; callers read those fields
 * at run time, and the first such read initializes that holder. Within each holder the values rise
 * in declaration order without duplicates, and the four holders' ranges do not overlap, so no two
 * fields in the file share a value. Every field is final, so nothing changes after a holder has
 * been initialized.
 */
package com.zendatia.mobile.android.binding.generated;

/**
 * Acts purely as a namespace: it declares no fields or methods of its own beyond the four public
 * static final nested classes. No holder refers to the outer class or to another holder, so each
 * one initializes independently of the rest.
 */
public final class ResourceIds {
    /**
     * Holds 21 int fields. The first 16 are inline constants that take consecutive values from
     * 2130771968 to 2130771983 in declaration order. The last 5 are blank finals that the static
     * block sets to 2130771986 through 2130771990. Every value is fixed and the class has no
     * mutable state, so the order in which callers touch these fields never changes what they
     * read.
     */
    public static final class AnimIds {
        /**
         * As a constant variable, its literal 2130771968 is copied by javac into any class that
         * names it. Editing the number here therefore reaches that class only after it is
         * recompiled, and such a read neither initializes AnimIds nor runs its static block.
         */
        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        public static final int design_bottom_sheet_slide_in = 2130771980;
        public static final int design_bottom_sheet_slide_out = 2130771981;
        public static final int design_snackbar_in = 2130771982;
        /**
         * Last of the consecutive run at 2130771983; the next value in this holder is 2130771986,
         * three higher, so a constant inserted after this line keeps the ascending order only with
         * 2130771984 or 2130771985.
         */
        public static final int design_snackbar_out = 2130771983;
        /**
         * Blank final with no initializer, so it is not a constant variable. Another class that
         * references it compiles to a getstatic of this field rather than a copy of the number,
         * and it cannot appear as a switch case label or an annotation element value. javac
         * rejects the class unless the static block assigns it exactly once, and the same holds
         * for the four fields below.
         */
        public static final int fragment_slide_clear_exit;
        public static final int fragment_slide_enter;
        public static final int fragment_slide_exit;
        public static final int fragment_slide_pop_enter;
        public static final int fragment_slide_pop_exit;

        // Assigned here so these values are not compile-time constants.
        static {
            // Runs once, when the JVM initializes AnimIds on its first active use, such as a
            // run-time read of one of these five fields, so a caller in another class observes the
            // assigned values rather than the default 0. A changed number here reaches
            // already-compiled callers without recompiling them. fragment_slide_enter through
            // fragment_slide_pop_exit get consecutive values 2131771987 to 2130771990.
            fragment_slide_clear_exit = 2130771986;
            fragment_slide_enter = 2130771987;
            fragment_slide_exit = 2130771988;
            fragment_slide_pop_enter = 2130771989;
            fragment_slide_pop_exit = 2130771990;
        }
    }

    /**
     * Holds fields whose values rise from 2131099649 to 2131099948 in declaration order but,
     * unlike AnimIds, with many jumps between runs, for example 2131099674 to 2131099676 and
     * 2131099738 to 2131099845. Only color_toolbar_text_color_primary is a blank final; every
     * other field here is an inline constant.
     */
    public static final class ColorIds {
        /**
         * Lowest value in this holder; all ColorIds values lie above the whole AnimIds range and
         * below the whole DrawableIds range, so an int from one holder never equals an int from
         * another.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        public static final int abc_btn_colored_text_material = 2131099652;
        public static final int abc_color_highlight_material = 2131099653;
        public static final int abc_hint_foreground_material_dark = 2131099654;
        public static final int abc_hint_foreground_material_light = 2131099655;
        public static final int abc_input_method_navigation_guard = 2131099656;
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        public static final int abc_primary_text_material_dark = 2131099659;
        public static final int abc_primary_text_material_light = 2131099660;
        public static final int abc_search_url_text = 2131099661;
        public static final int abc_search_url_text_normal = 2131099662;
        public static final int abc_search_url_text_pressed = 2131099663;
        public static final int abc_search_url_text_selected = 2131099664;
        public static final int abc_secondary_text_material_dark = 2131099665;
        public static final int abc_secondary_text_material_light = 2131099666;
        public static final int abc_tint_btn_checkable = 2131099667;
        public static final int abc_tint_default = 2131099668;
        public static final int abc_tint_edittext = 2131099669;
        public static final int abc_tint_seek_thumb = 2131099670;
        public static final int abc_tint_spinner = 2131099671;
        public static final int abc_tint_switch_track = 2131099672;
        public static final int accent_material_dark = 2131099673;
        public static final int accent_material_light = 2131099674;
        /**
         * Follows accent_material_light at 2131099674 with a step of two, so no field in this
         * class holds 2131099675.
         */
        public static final int background_floating_material_dark = 2131099676;
        public static final int background_floating_material_light = 2131099677;
        public static final int background_material_dark = 2131099678;
        public static final int background_material_light = 2131099679;
        public static final int bright_foreground_disabled_material_dark = 2131099684;
        public static final int bright_foreground_disabled_material_light = 2131099685;
        public static final int bright_foreground_inverse_material_dark = 2131099686;
        public static final int bright_foreground_inverse_material_light = 2131099687;
        public static final int bright_foreground_material_dark = 2131099688;
        public static final int bright_foreground_material_light = 2131099689;
        public static final int browser_actions_bg_grey = 2131099690;
        public static final int browser_actions_divider_color = 2131099691;
        public static final int browser_actions_text_color = 2131099692;
        public static final int browser_actions_title_color = 2131099693;
        public static final int button_material_dark = 2131099694;
        public static final int button_material_light = 2131099695;
        public static final int cardview_dark_background = 2131099697;
        public static final int cardview_light_background = 2131099698;
        public static final int cardview_shadow_end_color = 2131099699;
        public static final int cardview_shadow_start_color = 2131099700;
        /**
         * The color_ fields from here to color_yellow_middle take scattered values (2131099702,
         * 2131099704, 2131099708, 2131099718 and so on) rather than one run, so a field inserted
         * among them keeps the order only if its number falls between its neighbours' numbers.
         */
        public static final int color_background = 2131099702;
        public static final int color_background_inverse = 2131099704;
        public static final int color_black = 2131099708;
        public static final int color_green = 2131099718;
        public static final int color_orange = 2131099719;
        public static final int color_red_middle = 2131099722;
        public static final int color_toolbar_api19_icon_navigation = 2131099731;
        /**
         * Blank final declared in name order between color_toolbar_api19_icon_navigation
         * (2131099731) and color_white (2131099734). The static block gives it 2131099732, which
         * keeps this holder ascending. Unlike its inline neighbours it is read through the field
         * at run time, so callers pick up a new value without recompiling, but it cannot serve as
         * a switch case label.
         */
        public static final int color_toolbar_text_color_primary;
        public static final int color_white = 2131099734;
        public static final int color_yellow_middle = 2131099738;
        /**
         * Jumps 107 above color_yellow_middle (2131099738 to 2131099845), the widest step in
         * ColorIds; the fields after it climb by one up to 2131099865.
         */
        public static final int design_bottom_navigation_shadow_color = 2131099845;
        public static final int design_default_color_primary = 2131099846;
        public static final int design_default_color_primary_dark = 2131099847;
        public static final int design_error = 2131099848;
        public static final int design_fab_shadow_end_color = 2131099849;
        public static final int design_fab_shadow_mid_color = 2131099850;
        public static final int design_fab_shadow_start_color = 2131099851;
        public static final int design_fab_stroke_end_inner_color = 2131099852;
        public static final int design_fab_stroke_end_outer_color = 2131099853;
        public static final int design_fab_stroke_top_inner_color = 2131099854;
        public static final int design_fab_stroke_top_outer_color = 2131099855;
        public static final int design_snackbar_background_color = 2131099856;
        public static final int design_tint_password_toggle = 2131099857;
        public static final int dim_foreground_disabled_material_dark = 2131099858;
        public static final int dim_foreground_disabled_material_light = 2131099859;
        public static final int dim_foreground_material_dark = 2131099860;
        public static final int dim_foreground_material_light = 2131099861;
        public static final int error_color_material_dark = 2131099862;
        public static final int error_color_material_light = 2131099863;
        public static final int foreground_material_dark = 2131099864;
        public static final int foreground_material_light = 2131099865;
        public static final int highlighted_text_material_dark = 2131099868;
        public static final int highlighted_text_material_light = 2131099869;
        public static final int material_blue_grey_800 = 2131099883;
        public static final int material_blue_grey_900 = 2131099884;
        public static final int material_blue_grey_950 = 2131099885;
        public static final int material_deep_teal_200 = 2131099886;
        public static final int material_deep_teal_500 = 2131099887;
        public static final int material_grey_100 = 2131099888;
        public static final int material_grey_300 = 2131099889;
        public static final int material_grey_50 = 2131099890;
        public static final int material_grey_600 = 2131099891;
        public static final int material_grey_800 = 2131099892;
        public static final int material_grey_850 = 2131099893;
        public static final int material_grey_900 = 2131099894;
        public static final int mtrl_bottom_nav_colored_item_tint = 2131099895;
        public static final int mtrl_bottom_nav_item_tint = 2131099896;
        public static final int mtrl_btn_bg_color_disabled = 2131099897;
        public static final int mtrl_btn_bg_color_selector = 2131099898;
        public static final int mtrl_btn_ripple_color = 2131099899;
        public static final int mtrl_btn_stroke_color_selector = 2131099900;
        public static final int mtrl_btn_text_btn_ripple_color = 2131099901;
        public static final int mtrl_btn_text_color_disabled = 2131099902;
        public static final int mtrl_btn_text_color_selector = 2131099903;
        public static final int mtrl_btn_transparent_bg_color = 2131099904;
        public static final int mtrl_chip_background_color = 2131099905;
        public static final int mtrl_chip_close_icon_tint = 2131099906;
        public static final int mtrl_chip_ripple_color = 2131099907;
        public static final int mtrl_chip_text_color = 2131099908;
        public static final int mtrl_fab_ripple_color = 2131099909;
        public static final int mtrl_scrim_color = 2131099910;
        public static final int mtrl_tabs_colored_ripple_color = 2131099911;
        public static final int mtrl_tabs_icon_color_selector = 2131099912;
        public static final int mtrl_tabs_icon_color_selector_colored = 2131099913;
        public static final int mtrl_tabs_legacy_text_color_selector = 2131099914;
        public static final int mtrl_tabs_ripple_color = 2131099915;
        public static final int mtrl_text_btn_text_color_selector = 2131099916;
        public static final int mtrl_textinput_default_box_stroke_color = 2131099917;
        public static final int mtrl_textinput_disabled_color = 2131099918;
        public static final int mtrl_textinput_filled_box_default_background_color = 2131099919;
        public static final int mtrl_textinput_hovered_box_stroke_color = 2131099920;
        public static final int notification_action_color_filter = 2131099921;
        public static final int notification_icon_bg_color = 2131099922;
        public static final int notification_material_background_media_default_color = 2131099923;
        public static final int primary_dark_material_dark = 2131099924;
        public static final int primary_dark_material_light = 2131099925;
        public static final int primary_material_dark = 2131099926;
        public static final int primary_material_light = 2131099927;
        public static final int primary_text_default_material_dark = 2131099928;
        public static final int primary_text_default_material_light = 2131099929;
        public static final int primary_text_disabled_material_dark = 2131099930;
        public static final int primary_text_disabled_material_light = 2131099931;
        public static final int ripple_material_dark = 2131099933;
        public static final int ripple_material_light = 2131099934;
        public static final int secondary_text_default_material_dark = 2131099935;
        public static final int secondary_text_default_material_light = 2131099936;
        public static final int secondary_text_disabled_material_dark = 2131099937;
        public static final int secondary_text_disabled_material_light = 2131099938;
        public static final int switch_thumb_disabled_material_dark = 2131099940;
        public static final int switch_thumb_disabled_material_light = 2131099941;
        public static final int switch_thumb_material_dark = 2131099942;
        public static final int switch_thumb_material_light = 2131099943;
        public static final int switch_thumb_normal_material_dark = 2131099944;
        public static final int switch_thumb_normal_material_light = 2131099945;
        public static final int tooltip_background_dark = 2131099947;
        /**
         * Highest value in ColorIds at 2131099948, one above tooltip_background_dark; a field
         * added after it stays in order with any value above 2131099948 and below 2131230726, the
         * first DrawableIds value.
         */
        public static final int tooltip_background_light = 2131099948;

        // Assigned here so this value is not a compile-time constant.
        static {
            // Executes during ColorIds initialization, which the first run-time read of this field
            // triggers. Reads of the inline constants are compiled into callers and do not
            // initialize ColorIds, so this block may never run in a process that uses only those.
            color_toolbar_text_color_primary = 2131099732;
        }
    }

    /**
     * Holds fields ascending from 2131230726 to 2131231066. The three blank finals ic_close_white,
     * ic_menu_back and ic_menu_burger sit between ic_auto_top_up (2131230925) and
     * ic_mtrl_chip_checked_black (2131230966). The static block gives each a value inside that
     * interval, so declaration order and numeric order still match.
     */
    public static final class DrawableIds {
        /**
         * First DrawableIds value, 2131230726; every field from here down to abc_vector_test is an
         * inline constant exactly one above the previous field.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_material = 2131230766;
        public static final int abc_list_divider_mtrl_alpha = 2131230767;
        public static final int abc_list_focused_holo = 2131230768;
        public static final int abc_list_longpressed_holo = 2131230769;
        public static final int abc_list_pressed_holo_dark = 2131230770;
        public static final int abc_list_pressed_holo_light = 2131230771;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
        public static final int abc_list_selector_background_transition_holo_light = 2131230773;
        public static final int abc_list_selector_disabled_holo_dark = 2131230774;
        public static final int abc_list_selector_disabled_holo_light = 2131230775;
        public static final int abc_list_selector_holo_dark = 2131230776;
        public static final int abc_list_selector_holo_light = 2131230777;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
        public static final int abc_popup_background_mtrl_mult = 2131230779;
        public static final int abc_ratingbar_indicator_material = 2131230780;
        public static final int abc_ratingbar_material = 2131230781;
        public static final int abc_ratingbar_small_material = 2131230782;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
        public static final int abc_seekbar_thumb_material = 2131230788;
        public static final int abc_seekbar_tick_mark_material = 2131230789;
        public static final int abc_seekbar_track_material = 2131230790;
        public static final int abc_spinner_mtrl_am_alpha = 2131230791;
        public static final int abc_spinner_textfield_background_material = 2131230792;
        public static final int abc_switch_thumb_material = 2131230793;
        public static final int abc_switch_track_mtrl_alpha = 2131230794;
        public static final int abc_tab_indicator_material = 2131230795;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
        public static final int abc_text_cursor_material = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
        public static final int abc_textfield_default_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
        public static final int abc_textfield_search_material = 2131230808;
        /**
         * Ends the gap-free abc_ run at 2131230809; the next field, avd_hide_password, starts four
         * higher at 2131230813.
         */
        public static final int abc_vector_test = 2131230809;
        public static final int avd_hide_password = 2131230813;
        public static final int avd_show_password = 2131230814;
        /**
         * Starts a run at 2131230904, 90 above avd_show_password (2131230814); the design_ fields
         * stay consecutive through 2131230909.
         */
        public static final int design_bottom_navigation_item_background = 2131230904;
        public static final int design_fab_background = 2131230905;
        public static final int design_ic_visibility = 2131230906;
        public static final int design_ic_visibility_off = 2131230907;
        public static final int design_password_eye = 2131230908;
        public static final int design_snackbar_background = 2131230909;
        public static final int ic_auto_top_up = 2131230925;
        /**
         * Blank final like the two below. None of the three is a constant variable, so another
         * class referencing them reads the field at run time, and they cannot be used as case
         * labels in a switch over these ints, while the inline constants around them can.
         */
        public static final int ic_close_white;
        public static final int ic_menu_back;
        public static final int ic_menu_burger;
        public static final int ic_mtrl_chip_checked_black = 2131230966;
        public static final int ic_mtrl_chip_checked_circle = 2131230967;
        public static final int ic_mtrl_chip_close_circle = 2131230968;
        public static final int mtrl_snackbar_background = 2131231018;
        public static final int mtrl_tabs_default_indicator = 2131231019;
        public static final int navigation_empty_icon = 2131231020;
        public static final int notification_action_background = 2131231022;
        public static final int notification_bg = 2131231023;
        public static final int notification_bg_low = 2131231024;
        public static final int notification_bg_low_normal = 2131231025;
        public static final int notification_bg_low_pressed = 2131231026;
        public static final int notification_bg_normal = 2131231027;
        public static final int notification_bg_normal_pressed = 2131231028;
        public static final int notification_icon_background = 2131231029;
        public static final int notification_template_icon_bg = 2131231030;
        public static final int notification_template_icon_low_bg = 2131231031;
        public static final int notification_tile_bg = 2131231032;
        public static final int notify_panel_notification_icon_bg = 2131231033;
        public static final int red_dot_shape = 2131231040;
        public static final int tooltip_frame_dark = 2131231065;
        /**
         * Last and highest DrawableIds value, 2131231066, one above tooltip_frame_dark; every
         * StringIds value is higher, starting at 2131689482.
         */
        public static final int tooltip_frame_light = 2131231066;

        // Assigned here so these values are not compile-time constants.
        static {
            // Assigns the three blank finals once each during DrawableIds initialization. None of
            // them reads another, so the statement order has no effect. ic_close_white gets
            // 2131230936, while ic_menu_back and ic_menu_burger get the adjacent values 2131230962
            // and 2131230963.
            ic_close_white = 2131230936;
            ic_menu_back = 2131230962;
            ic_menu_burger = 2131230963;
        }
    }

    /**
     * Holds fields from 2131689482 to 2131690474. The abc_ entries are consecutive from 2131689482
     * to 2131689520, after which the values spread out, and the last two fields jump 479, from
     * 2131689984 to 2131690463.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131689482;
        public static final int abc_action_bar_up_description = 2131689483;
        public static final int abc_action_menu_overflow_description = 2131689484;
        public static final int abc_action_mode_done = 2131689485;
        public static final int abc_activity_chooser_view_see_all = 2131689486;
        public static final int abc_activitychooserview_choose_application = 2131689487;
        public static final int abc_capital_off = 2131689488;
        public static final int abc_capital_on = 2131689489;
        public static final int abc_font_family_body_1_material = 2131689490;
        public static final int abc_font_family_body_2_material = 2131689491;
        public static final int abc_font_family_button_material = 2131689492;
        public static final int abc_font_family_caption_material = 2131689493;
        public static final int abc_font_family_display_1_material = 2131689494;
        public static final int abc_font_family_display_2_material = 2131689495;
        public static final int abc_font_family_display_3_material = 2131689496;
        public static final int abc_font_family_display_4_material = 2131689497;
        public static final int abc_font_family_headline_material = 2131689498;
        public static final int abc_font_family_menu_material = 2131689499;
        public static final int abc_font_family_subhead_material = 2131689500;
        public static final int abc_font_family_title_material = 2131689501;
        public static final int abc_menu_alt_shortcut_label = 2131689502;
        public static final int abc_menu_ctrl_shortcut_label = 2131689503;
        public static final int abc_menu_delete_shortcut_label = 2131689504;
        public static final int abc_menu_enter_shortcut_label = 2131689505;
        public static final int abc_menu_function_shortcut_label = 2131689506;
        public static final int abc_menu_meta_shortcut_label = 2131689507;
        public static final int abc_menu_shift_shortcut_label = 2131689508;
        public static final int abc_menu_space_shortcut_label = 2131689509;
        public static final int abc_menu_sym_shortcut_label = 2131689510;
        public static final int abc_prepend_shortcut_label = 2131689511;
        public static final int abc_search_hint = 2131689512;
        public static final int abc_searchview_description_clear = 2131689513;
        public static final int abc_searchview_description_query = 2131689514;
        public static final int abc_searchview_description_search = 2131689515;
        public static final int abc_searchview_description_submit = 2131689516;
        public static final int abc_searchview_description_voice = 2131689517;
        public static final int abc_shareactionprovider_share_with = 2131689518;
        public static final int abc_shareactionprovider_share_with_application = 2131689519;
        public static final int abc_toolbar_collapse_description = 2131689520;
        /**
         * Resumes 20 above abc_toolbar_collapse_description (2131689520 to 2131689540), so the
         * consecutive abc_ run ends on the line above.
         */
        public static final int appbar_scrolling_view_behavior = 2131689540;
        public static final int arch_library_name = 2131689541;
        public static final int bottom_sheet_behavior = 2131689549;
        public static final int bulkbinder_lib_name = 2131689550;
        public static final int character_counter_content_description = 2131689554;
        public static final int character_counter_pattern = 2131689555;
        /**
         * Blank final whose static-block value 2131689709 lies between character_counter_pattern
         * (2131689555) and fab_transformation_scrim_behavior (2131689829), which keeps the holder
         * ascending even though the value is not written inline.
         */
        public static final int common_action_hide;
        public static final int fab_transformation_scrim_behavior = 2131689829;
        public static final int fab_transformation_sheet_behavior = 2131689830;
        public static final int hide_bottom_view_on_scroll_behavior = 2131689845;
        public static final int mtrl_chip_close_icon_content_description = 2131689966;
        /**
         * With navigation_drawer_open below, gets the consecutive values 2131689967 and 2131689968
         * directly after mtrl_chip_close_icon_content_description at 2131689966, leaving the next
         * inline value, 2131689980, above both.
         */
        public static final int navigation_drawer_close;
        public static final int navigation_drawer_open;
        public static final int password_toggle_content_description = 2131689980;
        public static final int path_password_eye = 2131689981;
        public static final int path_password_eye_mask_strike_through = 2131689982;
        public static final int path_password_eye_mask_visible = 2131689983;
        public static final int path_password_strike_through = 2131689984;
        /**
         * Jumps 479 above path_password_strike_through (2131689984 to 2131690463), the widest step
         * inside StringIds.
         */
        public static final int search_menu_title = 2131690463;
        /**
         * Highest value in the file, 2131690474, eleven above search_menu_title.
         */
        public static final int status_bar_notification_info_overflow = 2131690474;

        // Assigned here so these values are not compile-time constants.
        static {
            // Runs once when StringIds is initialized, before any run-time read of these three
            // fields returns; the inline constants in StringIds are copied into callers and do not
            // cause it to run. Values are common_action_hide 2131689709, navigation_drawer_close
            // 2131689967 and navigation_drawer_open 2131689968.
            common_action_hide = 2131689709;
            navigation_drawer_close = 2131689967;
            navigation_drawer_open = 2131689968;
        }
    }
}
