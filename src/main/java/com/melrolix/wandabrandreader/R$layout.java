package com.melrolix.wandabrandreader;

public final class R$layout {
  /**
   * activity_clip_image, 0x7f0c001c, opens the activity_ group. Every constant here is a plain
   * int, so passing a layout ID where a drawable or view ID belongs compiles without error.
   */
  public static final int activity_clip_image = 0x7f0c001c;

  public static final int activity_custom_captrue = 0x7f0c001d;

  public static final int activity_ebtask_list = 0x7f0c001e;

  public static final int activity_guide = 0x7f0c001f;

  public static final int activity_main = 0x7f0c0020;

  public static final int activity_permissions_set = 0x7f0c0021;

  public static final int activity_poster_center = 0x7f0c0022;

  public static final int activity_splash = 0x7f0c0023;

  public static final int activity_web = 0x7f0c0031;

  public static final int dialog_app_update = 0x7f0c0044;

  /**
   * dialog_bottom_businesscard_share and dialog_bottom_businesscard_share2 take the adjacent
   * entries 0x45 and 0x46. They are separate layouts, picked at each call site by name.
   */
  public static final int dialog_bottom_businesscard_share = 0x7f0c0045;

  public static final int dialog_bottom_businesscard_share2 = 0x7f0c0046;

  public static final int dialog_bottom_call = 0x7f0c0047;

  public static final int dialog_bottom_contact = 0x7f0c0048;

  public static final int dialog_bottom_explain_guanzhudu = 0x7f0c0049;

  public static final int dialog_bottom_kehu_intention = 0x7f0c004a;

  public static final int dialog_bottom_kehu_shaixuan = 0x7f0c004b;

  public static final int dialog_bottom_pinpai_shaixuan = 0x7f0c004c;

  public static final int dialog_bottom_pyq_huashu = 0x7f0c004d;

  public static final int dialog_bottom_select_img = 0x7f0c004e;

  public static final int dialog_bottom_share = 0x7f0c004f;

  public static final int dialog_bottom_share2 = 0x7f0c0050;

  public static final int dialog_bottom_time_picker = 0x7f0c0051;

  public static final int dialog_bottom_yetai = 0x7f0c0052;

  public static final int dialog_home = 0x7f0c0053;

  public static final int dialog_loading = 0x7f0c0054;

  public static final int dialog_select = 0x7f0c0055;

  public static final int dialog_simple = 0x7f0c0056;

  public static final int dialog_submit = 0x7f0c0057;

  public static final int dialog_tips = 0x7f0c0058;

  public static final int dialog_tips2 = 0x7f0c0059;

  public static final int dialog_tips_team = 0x7f0c005a;

  public static final int floor_mine_menu = 0x7f0c005e;

  public static final int fragment_brand = 0x7f0c005f;

  /**
   * fragment_call_hostory, 0x7f0c0060, must be spelled exactly so at every use, because callers
   * bind to the field name.
   */
  public static final int fragment_call_hostory = 0x7f0c0060;

  public static final int fragment_clue = 0x7f0c0061;

  public static final int fragment_customer = 0x7f0c0062;

  public static final int fragment_customer_manager = 0x7f0c0063;

  public static final int fragment_faxian = 0x7f0c0064;

  public static final int fragment_h5_web = 0x7f0c0065;

  public static final int fragment_home = 0x7f0c0066;

  public static final int fragment_mine = 0x7f0c0067;

  public static final int fragment_paihangbang = 0x7f0c0068;

  public static final int fragment_shujufenxi = 0x7f0c0069;

  public static final int fragment_yeji = 0x7f0c006a;

  public static final int fragment_zhaoshangrw = 0x7f0c006b;

  /**
   * include_mine_reward_coin and include_share_poster_card share the include_ prefix, but like
   * every entry they are just IDs that a lookup resolves at run time.
   */
  public static final int include_mine_reward_coin = 0x7f0c0075;

  public static final int include_share_poster_card = 0x7f0c0076;

  public static final int item_burk = 0x7f0c0077;

  public static final int item_call_history = 0x7f0c0078;

  public static final int item_contact_phone = 0x7f0c0079;

  public static final int item_flex_label = 0x7f0c007a;

  public static final int item_floor = 0x7f0c007b;

  public static final int item_gdrw_cell = 0x7f0c007c;

  public static final int item_home = 0x7f0c007d;

  public static final int item_home_mrxw = 0x7f0c007e;

  public static final int item_home_phb = 0x7f0c007f;

  public static final int item_home_ppzx = 0x7f0c0080;

  public static final int item_home_task = 0x7f0c0081;

  public static final int item_home_xxtx = 0x7f0c0082;

  public static final int item_home_xxtx_cell = 0x7f0c0083;

  public static final int item_huashu = 0x7f0c0084;

  public static final int item_kehu = 0x7f0c0085;

  public static final int item_kh_brand_cell = 0x7f0c0086;

  public static final int item_khgj_cell = 0x7f0c0087;

  public static final int item_mine_menu = 0x7f0c0088;

  public static final int item_mine_task = 0x7f0c0089;

  public static final int item_mrxw_cell = 0x7f0c008a;

  public static final int item_nav_tab = 0x7f0c008b;

  public static final int item_phb_cell1 = 0x7f0c008c;

  public static final int item_phb_cell2 = 0x7f0c008d;

  public static final int item_pinpai = 0x7f0c008e;

  public static final int item_ppzx_cell = 0x7f0c008f;

  public static final int item_textview_sitcher = 0x7f0c0090;

  public static final int item_wode = 0x7f0c0091;

  public static final int item_wode_cell = 0x7f0c0092;

  public static final int item_xiansuo = 0x7f0c0093;

  public static final int item_yetai_cell1 = 0x7f0c0094;

  public static final int item_yetai_cell2 = 0x7f0c0095;

  public static final int item_yetai_cell3 = 0x7f0c0096;

  public static final int item_yspf_cell = 0x7f0c0097;

  public static final int item_zsrw_cell = 0x7f0c0098;

  /**
   * layout_call_hostory_footer (0x99) sorts before layout_call_hostory_header (0x9a) because 'f'
   * is lower than 'h'.
   */
  public static final int layout_call_hostory_footer = 0x7f0c0099;

  public static final int layout_call_hostory_header = 0x7f0c009a;

  public static final int layout_custom_simple_title = 0x7f0c009b;

  public static final int layout_datepicker = 0x7f0c009c;

  public static final int layout_error = 0x7f0c009d;

  public static final int layout_footer = 0x7f0c009e;

  public static final int layout_geren_yeji = 0x7f0c009f;

  public static final int layout_guide = 0x7f0c00a0;

  public static final int layout_home_header = 0x7f0c00a1;

  public static final int layout_item_banner = 0x7f0c00a2;

  public static final int layout_kehu_header = 0x7f0c00a3;

  public static final int layout_kehu_title = 0x7f0c00a4;

  public static final int layout_mine_task = 0x7f0c00a5;

  public static final int layout_pinpai_title = 0x7f0c00a7;

  public static final int layout_tab_home_phb = 0x7f0c00a8;

  public static final int layout_tab_home_rw = 0x7f0c00a9;

  public static final int layout_toast = 0x7f0c00aa;

  public static final int layout_tuandui_yeji = 0x7f0c00ab;

  public static final int layout_tuandui_yeji2 = 0x7f0c00ac;

  public static final int layout_wode_header = 0x7f0c00ad;

  /**
   * mz_banner_effect_layout and mz_banner_normal_layout hold 0xd8 and 0xd9. Code that switches
   * between them chooses one of two distinct IDs.
   */
  public static final int mz_banner_effect_layout = 0x7f0c00d8;

  public static final int mz_banner_normal_layout = 0x7f0c00d9;

  public static final int ui_dialog = 0x7f0c011b;

  /**
   * vp_item_poster, 0x7f0c011d, is the highest layout ID in the class.
   */
  public static final int vp_item_poster = 0x7f0c011d;

  private R$layout() {}
}
