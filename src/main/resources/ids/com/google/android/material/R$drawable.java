/*
 * Holds a fixed table of named integer identifiers as public static final int fields, with no
 * methods to compute, look up or change them. Most fields get their value from a literal on the
 * declaring line. Six are declared without a value and assigned in the static initializer at the
 * end, which runs once when the class is first initialized. Callers read the fields by name, so
 * the class is shared, immutable state.
 */
package com.google.android.material;

/**
 * Declared final, so no subclass can add fields or shadow these; callers read the static fields
 * directly.
 */
public final class R$drawable {
  /**
   * Every value in this class is distinct, and the values rise in declaration order, from
   * 2131230740 here to 2131231465 in the last field, counting the six set in the static block.
   * Because this field is initialized with a literal, it is a compile-time constant: Java copies
   * 2131230740 into each class that reads it, so changing it here has no effect on those classes
   * until they are rebuilt.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
  
  public static final int abc_action_bar_item_background_material = 2131230741;
  
  public static final int abc_btn_borderless_material = 2131230742;
  
  public static final int abc_btn_check_material = 2131230743;
  
  public static final int abc_btn_check_material_anim = 2131230744;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
  
  public static final int abc_btn_colored_material = 2131230747;
  
  public static final int abc_btn_default_mtrl_shape = 2131230748;
  
  public static final int abc_btn_radio_material = 2131230749;
  
  public static final int abc_btn_radio_material_anim = 2131230750;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
  
  public static final int abc_cab_background_internal_bg = 2131230755;
  
  public static final int abc_cab_background_top_material = 2131230756;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230757;
  
  public static final int abc_control_background_material = 2131230758;
  
  public static final int abc_dialog_material_background = 2131230759;
  
  public static final int abc_edit_text_material = 2131230760;
  
  public static final int abc_ic_ab_back_material = 2131230761;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
  
  public static final int abc_ic_clear_material = 2131230763;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
  
  public static final int abc_ic_go_search_api_material = 2131230765;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
  
  public static final int abc_ic_menu_overflow_material = 2131230768;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
  
  public static final int abc_ic_search_api_material = 2131230772;
  
  public static final int abc_ic_voice_search_api_material = 2131230773;
  
  public static final int abc_item_background_holo_dark = 2131230774;
  
  public static final int abc_item_background_holo_light = 2131230775;
  
  public static final int abc_list_divider_material = 2131230776;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230777;
  
  public static final int abc_list_focused_holo = 2131230778;
  
  public static final int abc_list_longpressed_holo = 2131230779;
  
  public static final int abc_list_pressed_holo_dark = 2131230780;
  
  public static final int abc_list_pressed_holo_light = 2131230781;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230782;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230783;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230784;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230785;
  
  public static final int abc_list_selector_holo_dark = 2131230786;
  
  public static final int abc_list_selector_holo_light = 2131230787;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230788;
  
  public static final int abc_popup_background_mtrl_mult = 2131230789;
  
  public static final int abc_ratingbar_indicator_material = 2131230790;
  
  public static final int abc_ratingbar_material = 2131230791;
  
  public static final int abc_ratingbar_small_material = 2131230792;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230793;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230794;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230795;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230796;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230797;
  
  public static final int abc_seekbar_thumb_material = 2131230798;
  
  public static final int abc_seekbar_tick_mark_material = 2131230799;
  
  public static final int abc_seekbar_track_material = 2131230800;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230801;
  
  public static final int abc_spinner_textfield_background_material = 2131230802;
  
  /**
   * The sequence skips from 2131230802 to 2131230805 here, so no field holds 2131230803 or
   * 2131230804; code must not derive one identifier by adding an offset to another.
   */
  public static final int abc_switch_thumb_material = 2131230805;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230806;
  
  public static final int abc_tab_indicator_material = 2131230807;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230808;
  
  public static final int abc_text_cursor_material = 2131230809;
  
  /**
   * Another jump, from 2131230809 to 2131230813, with no field for the three values between.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230813;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230814;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230815;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230816;
  
  public static final int abc_textfield_search_material = 2131230817;
  
  public static final int abc_vector_test = 2131230818;
  
  /**
   * Values jump from 2131230818 to 2131230824 at this field.
   */
  public static final int avd_hide_password = 2131230824;
  
  public static final int avd_show_password = 2131230825;
  
  /**
   * Values jump from 2131230825 to 2131230951; this field and the seven after it run in steps of
   * one up to 2131230958, but such runs are local and not a rule the class keeps.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230951;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230952;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230953;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230954;
  
  public static final int btn_radio_off_mtrl = 2131230955;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230956;
  
  public static final int btn_radio_on_mtrl = 2131230957;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230958;
  
  public static final int design_fab_background = 2131230979;
  
  public static final int design_ic_visibility = 2131230980;
  
  public static final int design_ic_visibility_off = 2131230981;
  
  public static final int design_password_eye = 2131230982;
  
  public static final int design_snackbar_background = 2131230983;
  
  public static final int ic_clock_black_24dp = 2131231053;
  
  /**
   * Here the gap is 68, from 2131231053 in the field above to 2131231121.
   */
  public static final int ic_keyboard_black_24dp = 2131231121;
  
  public static final int ic_mtrl_checked_circle = 2131231130;
  
  public static final int ic_mtrl_chip_checked_black = 2131231131;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231132;
  
  public static final int ic_mtrl_chip_close_circle = 2131231133;
  
  public static final int material_cursor_drawable = 2131231248;
  
  /**
   * Blank final: declared without a value and assigned once in the static initializer, where it
   * gets 2131231249, the number between its neighbours 2131231248 and 2131231250. Unlike the
   * literal-initialized fields it is not a constant expression, so it cannot be a switch case
   * label, and a read from another class is resolved at run time after class initialization has
   * run.
   */
  public static final int material_ic_calendar_black_24dp;
  
  public static final int material_ic_clear_black_24dp = 2131231250;
  
  /**
   * Blank final set to 2131231251 in the static block, filling the step between 2131231250 and
   * 2131231252.
   */
  public static final int material_ic_edit_black_24dp;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231252;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231253;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231254;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231255;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231256;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231257;
  
  public static final int mtrl_dialog_background = 2131231261;
  
  /**
   * Blank final set to 2131231262 in the static block; the next field takes 2131231263 the same
   * way.
   */
  public static final int mtrl_dropdown_arrow;
  
  public static final int mtrl_ic_arrow_drop_down;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231264;
  
  /**
   * Blank final set to 2131231265 in the static block, between 2131231264 and 2131231266.
   */
  public static final int mtrl_ic_cancel;
  
  public static final int mtrl_ic_error = 2131231266;
  
  public static final int mtrl_navigation_bar_item_background = 2131231267;
  
  public static final int mtrl_popupmenu_background = 2131231268;
  
  public static final int mtrl_popupmenu_background_dark = 2131231269;
  
  public static final int mtrl_tabs_default_indicator = 2131231270;
  
  /**
   * Blank final set to 2131231271 in the static block; the field after it starts at 2131231273, so
   * no field holds 2131231272.
   */
  public static final int navigation_empty_icon;
  
  /**
   * This field and the eleven after it run in steps of one, from 2131231273 to 2131231284.
   */
  public static final int notification_action_background = 2131231273;
  
  public static final int notification_bg = 2131231274;
  
  public static final int notification_bg_low = 2131231275;
  
  public static final int notification_bg_low_normal = 2131231276;
  
  public static final int notification_bg_low_pressed = 2131231277;
  
  public static final int notification_bg_normal = 2131231278;
  
  public static final int notification_bg_normal_pressed = 2131231279;
  
  public static final int notification_icon_background = 2131231280;
  
  public static final int notification_template_icon_bg = 2131231281;
  
  public static final int notification_template_icon_low_bg = 2131231282;
  
  public static final int notification_tile_bg = 2131231283;
  
  public static final int notify_panel_notification_icon_bg = 2131231284;
  
  /**
   * Values jump from 2131231284 to 2131231461 at this field.
   */
  public static final int test_custom_background = 2131231461;
  
  public static final int tooltip_frame_dark = 2131231464;
  
  /**
   * Last literal-initialized field and the highest value in the class, 2131231465.
   */
  public static final int tooltip_frame_light = 2131231465;
  
  static {
    // Runs once, when the class is initialized, and assigns each of the six blank finals exactly
    // once, as Java requires of a static blank final; dropping a line here, or assigning a field
    // twice, makes the class fail to compile. Each value slots into the ascending sequence between
    // its declared neighbours, so no two fields share a value.
    material_ic_calendar_black_24dp = 2131231249;
    material_ic_edit_black_24dp = 2131231251;
    mtrl_dropdown_arrow = 2131231262;
    mtrl_ic_arrow_drop_down = 2131231263;
    mtrl_ic_cancel = 2131231265;
    navigation_empty_icon = 2131231271;
  }
}
