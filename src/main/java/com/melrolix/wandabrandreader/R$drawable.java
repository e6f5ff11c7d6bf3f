package com.melrolix.wandabrandreader;

public final class R$drawable {
  /**
   * bg_bottom_nav, 0x7f070057, is the lowest ID here: its low half is 0x0057, which is 87 in
   * decimal. Because it is a constant static final int, its value is copied into reading classes
   * when they compile, so a changed value reaches only callers that are compiled again.
   */
  public static final int bg_bottom_nav = 0x7f070057;

  public static final int bg_btn1 = 0x7f070058;

  public static final int bg_btn2 = 0x7f070059;

  public static final int bg_btn_refresh = 0x7f07005a;

  public static final int bg_business_card_line = 0x7f07005b;

  public static final int bg_call_add_customer = 0x7f07005c;

  public static final int bg_call_added_customer = 0x7f07005d;

  public static final int bg_ck_red = 0x7f07005e;

  public static final int bg_ck_yellow = 0x7f07005f;

  public static final int bg_common_dialog = 0x7f070060;

  public static final int bg_dialog_bottom = 0x7f070061;

  public static final int bg_done = 0x7f070062;

  public static final int bg_edit_mp = 0x7f070063;

  public static final int bg_flex_label = 0x7f070064;

  public static final int bg_geren_tuandui_tab = 0x7f070065;

  public static final int bg_green_corner = 0x7f070066;

  /**
   * bg_guide1, bg_guide2 and bg_guide3 take the consecutive IDs 0x7f070067 to 0x7f070069, but
   * nothing in this class links them. Code that walks such a set should list each constant by name
   * instead of adding an offset to the first.
   */
  public static final int bg_guide1 = 0x7f070067;

  public static final int bg_guide2 = 0x7f070068;

  public static final int bg_guide3 = 0x7f070069;

  public static final int bg_guide_bottom = 0x7f07006a;

  /**
   * bg_guide_point1 and bg_guide_point2 come at 0x6b and 0x6c, directly after bg_guide_bottom at
   * 0x6a. The IDs follow the sorted order of the names, not any grouping by use.
   */
  public static final int bg_guide_point1 = 0x7f07006b;

  public static final int bg_guide_point2 = 0x7f07006c;

  public static final int bg_gzd = 0x7f07006d;

  public static final int bg_home_gj = 0x7f07006e;

  public static final int bg_home_header = 0x7f07006f;

  public static final int bg_home_rw = 0x7f070070;

  public static final int bg_home_rw2 = 0x7f070071;

  public static final int bg_home_rw3 = 0x7f070072;

  public static final int bg_home_task_source = 0x7f070073;

  public static final int bg_im_shape = 0x7f070074;

  public static final int bg_im_shape_white = 0x7f070075;

  public static final int bg_jili = 0x7f070076;

  public static final int bg_lianfapinpai_shape = 0x7f070077;

  public static final int bg_login_dialog = 0x7f070078;

  public static final int bg_logout = 0x7f070079;

  public static final int bg_mine = 0x7f07007a;

  public static final int bg_mine2 = 0x7f07007b;

  public static final int bg_mine_coin = 0x7f07007c;

  public static final int bg_mine_reward = 0x7f07007d;

  public static final int bg_mine_statistics = 0x7f07007e;

  public static final int bg_mine_task = 0x7f07007f;

  public static final int bg_mine_task_list = 0x7f070080;

  public static final int bg_mp_text = 0x7f070081;

  public static final int bg_mrxw = 0x7f070082;

  public static final int bg_msg = 0x7f070083;

  public static final int bg_msg_label = 0x7f070084;

  public static final int bg_pf = 0x7f070085;

  public static final int bg_phb1 = 0x7f070086;

  public static final int bg_phb2 = 0x7f070087;

  public static final int bg_phb3 = 0x7f070088;

  public static final int bg_phb4 = 0x7f070089;

  public static final int bg_phb_head_shape = 0x7f07008a;

  public static final int bg_pinpai = 0x7f07008b;

  public static final int bg_pinpai2 = 0x7f07008c;

  public static final int bg_point = 0x7f07008d;

  public static final int bg_poster_card = 0x7f07008e;

  public static final int bg_poster_line = 0x7f07008f;

  public static final int bg_poster_shape = 0x7f070090;

  public static final int bg_poster_tag1 = 0x7f070091;

  public static final int bg_poster_tag2 = 0x7f070092;

  public static final int bg_pp_no_permission = 0x7f070093;

  public static final int bg_ppxq_yixiang = 0x7f070094;

  public static final int bg_profile = 0x7f070095;

  public static final int bg_progress = 0x7f070096;

  public static final int bg_progress_update = 0x7f070097;

  public static final int bg_progressbar = 0x7f070098;

  public static final int bg_pyq_huashu = 0x7f070099;

  /**
   * bg_rb_selector is an int like every other constant here, so the compiler accepts it where a
   * color, layout or view ID is expected. Only the lookup at run time can show such a mix-up.
   */
  public static final int bg_rb_selector = 0x7f07009a;

  public static final int bg_real = 0x7f07009b;

  public static final int bg_red_corner = 0x7f07009c;

  public static final int bg_scrollbar = 0x7f07009d;

  public static final int bg_select_time = 0x7f07009e;

  /**
   * bg_share_mp is 0x7f0700a0, while bg_select_time above it is 0x7f07009e, so the entries in this
   * class are not contiguous. Code must not assume the IDs form an unbroken run.
   */
  public static final int bg_share_mp = 0x7f0700a0;

  public static final int bg_share_shop = 0x7f0700a1;

  public static final int bg_skip = 0x7f0700a2;

  public static final int bg_sousuo = 0x7f0700a3;

  public static final int bg_splash = 0x7f0700a4;

  public static final int bg_splash_temp = 0x7f0700a5;

  public static final int bg_task_corner = 0x7f0700a6;

  public static final int bg_task_unite = 0x7f0700a7;

  public static final int bg_tips = 0x7f0700a8;

  public static final int bg_tips2 = 0x7f0700a9;

  public static final int bg_tips3 = 0x7f0700aa;

  public static final int bg_tj_shape = 0x7f0700ab;

  public static final int bg_toast = 0x7f0700ac;

  public static final int bg_todo = 0x7f0700ad;

  public static final int bg_unread_count = 0x7f0700ae;

  public static final int bg_update = 0x7f0700af;

  public static final int bg_update_bottom = 0x7f0700b0;

  public static final int bg_white_corner = 0x7f0700b1;

  public static final int bg_wo_header = 0x7f0700b2;

  public static final int bg_yellow_corner = 0x7f0700b3;

  public static final int bg_yetai_normal = 0x7f0700b4;

  public static final int bg_yetai_selected = 0x7f0700b5;

  public static final int bg_yetai_selector = 0x7f0700b6;

  public static final int bg_yixiang1 = 0x7f0700b7;

  public static final int bg_yixiang2 = 0x7f0700b8;

  public static final int bg_yixiang3 = 0x7f0700b9;

  public static final int bg_yixiang4 = 0x7f0700ba;

  public static final int bg_yt_label = 0x7f0700bb;

  public static final int bg_zhb = 0x7f0700bc;

  public static final int bg_zsdl = 0x7f0700bd;

  /**
   * btn_bottom_cancle, btn_home_dialog and btn_use_huashu begin the btn_ names at 0x7f0700c5.
   * Callers refer to each field by its exact name, so renaming one breaks every reference to it.
   */
  public static final int btn_bottom_cancle = 0x7f0700c5;

  public static final int btn_home_dialog = 0x7f0700ca;

  public static final int btn_use_huashu = 0x7f0700cf;

  public static final int cb_yetai = 0x7f0700d0;

  /**
   * cprogressbar_horizontal_style, at 0x7f0700d3, is the last name before the ic_ run, which
   * starts with ic_404 at 0x7f0700de.
   */
  public static final int cprogressbar_horizontal_style = 0x7f0700d3;

  public static final int ic_404 = 0x7f0700de;

  public static final int ic_add_kh = 0x7f0700df;

  public static final int ic_add_kh2 = 0x7f0700e0;

  public static final int ic_add_phone = 0x7f0700e1;

  public static final int ic_apply = 0x7f0700e2;

  public static final int ic_arrow = 0x7f0700e3;

  public static final int ic_arrow2 = 0x7f0700e4;

  public static final int ic_arrow3 = 0x7f0700e5;

  public static final int ic_back = 0x7f0700e6;

  public static final int ic_back_w = 0x7f0700e7;

  public static final int ic_bbgx = 0x7f0700e8;

  public static final int ic_btq = 0x7f0700e9;

  public static final int ic_checked = 0x7f0700ea;

  public static final int ic_cjt = 0x7f0700eb;

  public static final int ic_clear = 0x7f0700ec;

  public static final int ic_close = 0x7f0700ee;

  public static final int ic_close2 = 0x7f0700ef;

  public static final int ic_ding = 0x7f0700f0;

  public static final int ic_ding2 = 0x7f0700f1;

  public static final int ic_dlfw = 0x7f0700f2;

  public static final int ic_down = 0x7f0700f3;

  public static final int ic_download = 0x7f0700f4;

  public static final int ic_download2 = 0x7f0700f5;

  public static final int ic_edit = 0x7f0700f6;

  public static final int ic_edit2 = 0x7f0700f7;

  public static final int ic_empty = 0x7f0700f8;

  public static final int ic_gd = 0x7f0700f9;

  public static final int ic_gdxx = 0x7f0700fa;

  public static final int ic_gdxx2 = 0x7f0700fb;

  public static final int ic_gdxx3 = 0x7f0700fc;

  public static final int ic_gdxx4 = 0x7f0700fd;

  public static final int ic_gj = 0x7f0700fe;

  public static final int ic_glz = 0x7f0700ff;

  public static final int ic_gywm = 0x7f070100;

  public static final int ic_gz = 0x7f070101;

  public static final int ic_hb = 0x7f070102;

  public static final int ic_hk = 0x7f070103;

  public static final int ic_im = 0x7f070104;

  public static final int ic_jdgl = 0x7f070105;

  public static final int ic_jg = 0x7f070106;

  public static final int ic_jg2 = 0x7f070107;

  public static final int ic_jg3 = 0x7f070108;

  public static final int ic_jl = 0x7f070109;

  public static final int ic_jsq = 0x7f07010a;

  public static final int ic_jsq2 = 0x7f07010b;

  public static final int ic_jt = 0x7f07010c;

  public static final int ic_jt2 = 0x7f07010d;

  public static final int ic_jt_down = 0x7f07010e;

  public static final int ic_jt_up = 0x7f07010f;

  /**
   * ic_launcher, ic_launcher3 and ic_launcher_background sit at 0x111, 0x112 and 0x113. A name
   * that is a prefix of another sorts first, and '3' (0x33) sorts below '_' (0x5F), so
   * ic_launcher3 comes before ic_launcher_background.
   */
  public static final int ic_launcher = 0x7f070111;

  public static final int ic_launcher3 = 0x7f070112;

  public static final int ic_launcher_background = 0x7f070113;

  public static final int ic_lct = 0x7f070114;

  public static final int ic_lock = 0x7f070115;

  public static final int ic_ly = 0x7f070116;

  public static final int ic_more = 0x7f070117;

  public static final int ic_mp = 0x7f070118;

  public static final int ic_mp2 = 0x7f070119;

  public static final int ic_mp3 = 0x7f07011a;

  public static final int ic_msg_grey1 = 0x7f07011b;

  public static final int ic_msg_grey2 = 0x7f07011c;

  public static final int ic_msg_white1 = 0x7f07011d;

  public static final int ic_msg_white2 = 0x7f07011e;

  /**
   * ic_nav1_selected, ic_nav1_selector and ic_nav1_unselected hold 0x123 to 0x125 in that order.
   * "selected" sorts before "selector" because at the seventh letter 'e' (0x65) is lower than 'o'
   * (0x6F).
   */
  public static final int ic_nav1_selected = 0x7f070123;

  public static final int ic_nav1_selector = 0x7f070124;

  public static final int ic_nav1_unselected = 0x7f070125;

  /**
   * ic_nav2_selceted (0x126) sorts before ic_nav2_selector (0x127) because their fourth letters
   * are 'c' (0x63) and 'e' (0x65). The names must be written exactly as declared wherever they are
   * used.
   */
  public static final int ic_nav2_selceted = 0x7f070126;

  public static final int ic_nav2_selector = 0x7f070127;

  public static final int ic_nav2_unselected = 0x7f070128;

  public static final int ic_nav3_selceted = 0x7f070129;

  public static final int ic_nav3_selector = 0x7f07012a;

  public static final int ic_nav3_unselected = 0x7f07012b;

  public static final int ic_nav4_selceted = 0x7f07012c;

  public static final int ic_nav4_selector = 0x7f07012d;

  public static final int ic_nav4_unselected = 0x7f07012e;

  public static final int ic_nav5_selceted = 0x7f07012f;

  public static final int ic_nav5_selector = 0x7f070130;

  public static final int ic_nav5_unselected = 0x7f070131;

  /**
   * ic_nav_message_selceted, ic_nav_message_selector and ic_nav_message_unselceted, at 0x132 to
   * 0x134, come after every ic_nav5_ name because '5' (0x35) sorts below '_' (0x5F).
   */
  public static final int ic_nav_message_selceted = 0x7f070132;

  public static final int ic_nav_message_selector = 0x7f070133;

  public static final int ic_nav_message_unselceted = 0x7f070134;

  public static final int ic_nonet = 0x7f070135;

  public static final int ic_pen = 0x7f070136;

  public static final int ic_pf = 0x7f070137;

  public static final int ic_phone = 0x7f070138;

  public static final int ic_phone2 = 0x7f070139;

  public static final int ic_pic = 0x7f07013a;

  public static final int ic_poster = 0x7f07013b;

  public static final int ic_poster_edit = 0x7f07013c;

  public static final int ic_poster_logo = 0x7f07013d;

  public static final int ic_poster_save = 0x7f07013e;

  public static final int ic_ppjm = 0x7f07013f;

  public static final int ic_profile1 = 0x7f070140;

  public static final int ic_profile2 = 0x7f070141;

  public static final int ic_pwrl = 0x7f070142;

  public static final int ic_pyq = 0x7f070143;

  public static final int ic_pyq2 = 0x7f070144;

  public static final int ic_rb_selcted = 0x7f070145;

  public static final int ic_rb_unselcted = 0x7f070146;

  public static final int ic_rc = 0x7f070147;

  public static final int ic_real = 0x7f070148;

  public static final int ic_scan = 0x7f070149;

  public static final int ic_setting = 0x7f07014a;

  public static final int ic_share_logo = 0x7f07014b;

  public static final int ic_share_poster = 0x7f07014c;

  public static final int ic_shxssh = 0x7f07014d;

  public static final int ic_sousuo = 0x7f07014e;

  /**
   * ic_splash_logo, ic_splash_name and ic_splash_txt each have a _temp twin at the next entry,
   * from 0x14f to 0x154. Each twin is a distinct ID, so choosing one or the other at a call site
   * loads a different resource.
   */
  public static final int ic_splash_logo = 0x7f07014f;

  public static final int ic_splash_logo_temp = 0x7f070150;

  public static final int ic_splash_name = 0x7f070151;

  public static final int ic_splash_name_temp = 0x7f070152;

  public static final int ic_splash_txt = 0x7f070153;

  public static final int ic_splash_txt_temp = 0x7f070154;

  public static final int ic_sq = 0x7f070155;

  public static final int ic_sqgl = 0x7f070156;

  public static final int ic_star = 0x7f070157;

  public static final int ic_star2 = 0x7f070158;

  public static final int ic_star3 = 0x7f070159;

  public static final int ic_star4 = 0x7f07015a;

  public static final int ic_suo = 0x7f07015b;

  public static final int ic_sx = 0x7f07015c;

  public static final int ic_take = 0x7f07015d;

  public static final int ic_task = 0x7f07015e;

  public static final int ic_td = 0x7f07015f;

  public static final int ic_td2 = 0x7f070160;

  public static final int ic_tip = 0x7f070161;

  public static final int ic_tip2 = 0x7f070162;

  public static final int ic_tj = 0x7f070163;

  public static final int ic_tjpp = 0x7f070164;

  public static final int ic_tpgl = 0x7f070165;

  public static final int ic_unchecked = 0x7f070166;

  public static final int ic_up = 0x7f070167;

  public static final int ic_wdgz = 0x7f070168;

  public static final int ic_wdrw = 0x7f070169;

  public static final int ic_wp = 0x7f07016a;

  public static final int ic_wptj = 0x7f07016b;

  public static final int ic_wsftj = 0x7f07016c;

  public static final int ic_wx = 0x7f07016d;

  public static final int ic_wx2 = 0x7f07016e;

  public static final int ic_xl = 0x7f07016f;

  public static final int ic_xmsjtj = 0x7f070170;

  public static final int ic_xmxz = 0x7f070171;

  public static final int ic_xt = 0x7f070172;

  public static final int ic_xxtx = 0x7f070173;

  public static final int ic_y = 0x7f070174;

  public static final int ic_yjfk = 0x7f070175;

  public static final int ic_yjt = 0x7f070176;

  public static final int ic_ysx = 0x7f070177;

  public static final int ic_ysyx = 0x7f070178;

  public static final int ic_yy = 0x7f070179;

  public static final int ic_yykc = 0x7f07017a;

  public static final int ic_zhb = 0x7f07017b;

  public static final int ic_zhb1 = 0x7f07017c;

  public static final int ic_znzp = 0x7f07017d;

  public static final int ic_zsq = 0x7f07017e;

  public static final int ic_zxgk = 0x7f07017f;

  /**
   * The icon_ names start at 0x7f070180, right after ic_zxgk at 0x17f, because "ic_" sorts before
   * "ico": '_' (0x5F) is lower than 'o' (0x6F).
   */
  public static final int icon_added_services = 0x7f070180;

  public static final int icon_business_desc = 0x7f070181;

  public static final int icon_coin = 0x7f070182;

  public static final int icon_default = 0x7f070183;

  public static final int icon_loading_anim = 0x7f070184;

  public static final int icon_location = 0x7f070185;

  public static final int icon_phone = 0x7f070186;

  public static final int icon_poster_tag_tail = 0x7f070187;

  public static final int icon_progress_loading = 0x7f070188;

  public static final int icon_reward = 0x7f070189;

  /**
   * img, at 0x197, comes before img_mine_bg, at 0x198, because a name that is a prefix of a longer
   * one takes the lower ID.
   */
  public static final int img = 0x7f070197;

  public static final int img_mine_bg = 0x7f070198;

  public static final int img_slide_off = 0x7f070199;

  public static final int img_slide_on = 0x7f07019a;

  public static final int img_slide_selector = 0x7f07019b;

  public static final int indicator_normal = 0x7f07019c;

  public static final int indicator_selected = 0x7f07019d;

  public static final int lable_mrxw = 0x7f07019e;

  public static final int layer_splash = 0x7f07019f;

  public static final int layer_splash_temp = 0x7f0701a0;

  public static final int loading = 0x7f0701a2;

  public static final int loading_dialog_bg = 0x7f0701a3;

  public static final int pb_loading = 0x7f0701c4;

  public static final int progress_round_shape = 0x7f0701c5;

  public static final int progress_round_shape2 = 0x7f0701c6;

  public static final int radio_button_checked = 0x7f070205;

  public static final int radio_button_unchecked = 0x7f070206;

  /**
   * rb_checked, rb_selector and rb_unchecked, at 0x207 to 0x209, follow the radio_button_ pair at
   * 0x205 and 0x206 because "ra" sorts before "rb".
   */
  public static final int rb_checked = 0x7f070207;

  public static final int rb_selector = 0x7f070208;

  public static final int rb_unchecked = 0x7f070209;

  /**
   * scroolbar_thumb and scroolbar_track end the class at 0x7f07020b and 0x7f07020c, and callers
   * use the names as written.
   */
  public static final int scroolbar_thumb = 0x7f07020b;

  public static final int scroolbar_track = 0x7f07020c;

  /**
   * This is the class's only constructor, and it is private, so no outside code can create an
   * instance. The members are read statically, as in R$drawable.bg_bottom_nav.
   */
  private R$drawable() {}
}
