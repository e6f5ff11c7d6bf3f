package com.melrolix.wandabrandreader;

public final class R$id {
  /**
   * banner_indicator_container, 0x7f090060, is the lowest ID here. A lookup on a view tree that
   * has no view with this ID returns null, so a caller reading a view that one layout lacks has to
   * handle that case.
   */
  public static final int banner_indicator_container = 0x7f090060;

  /**
   * bottom, center, left and right are short, generic names. A view tree that reuses one of them
   * in several places holds several views with the same int, and a single-result lookup returns
   * only one of those views.
   */
  public static final int bottom = 0x7f090067;

  public static final int brand_type_recyclerView = 0x7f09006e;

  public static final int burk_recyclerView = 0x7f090076;

  public static final int burk_text = 0x7f090077;

  public static final int call_history_rv = 0x7f09007b;

  public static final int call_phone_img = 0x7f09007c;

  public static final int cancel = 0x7f09007d;

  /**
   * cb_floor, at 0x82, comes before cb_gj1 and cb_gj2, at 0x83 and 0x84, purely by the sorted
   * order of the names.
   */
  public static final int cb_floor = 0x7f090082;

  public static final int cb_gj1 = 0x7f090083;

  public static final int cb_gj2 = 0x7f090084;

  /**
   * cb_jyxz1 to cb_jyxz3 hold 0x85 to 0x87, and cb_kdj1 to cb_kdj4 continue at 0x88 to 0x8b. The
   * trailing digit in a name is not an offset that code can add to a base value.
   */
  public static final int cb_jyxz1 = 0x7f090085;

  public static final int cb_jyxz2 = 0x7f090086;

  public static final int cb_jyxz3 = 0x7f090087;

  public static final int cb_kdj1 = 0x7f090088;

  public static final int cb_kdj2 = 0x7f090089;

  public static final int cb_kdj3 = 0x7f09008a;

  public static final int cb_kdj4 = 0x7f09008b;

  /**
   * cb_kds1 to cb_kds5 take 0x8c to 0x90. Code that handles the five boxes together has to name
   * all five constants.
   */
  public static final int cb_kds1 = 0x7f09008c;

  public static final int cb_kds2 = 0x7f09008d;

  public static final int cb_kds3 = 0x7f09008e;

  public static final int cb_kds4 = 0x7f09008f;

  public static final int cb_kds5 = 0x7f090090;

  public static final int cb_mtk1 = 0x7f090091;

  public static final int cb_mtk2 = 0x7f090092;

  public static final int cb_next_time1 = 0x7f090093;

  public static final int cb_next_time2 = 0x7f090094;

  public static final int cb_next_time3 = 0x7f090095;

  public static final int cb_next_time4 = 0x7f090096;

  /**
   * cb_ppbq1, cb_ppbq2 and cb_ppbq4 hold the adjacent values 0x98, 0x99 and 0x9a. So the 4 in the
   * last name maps to the third value, not to a fourth step.
   */
  public static final int cb_ppbq1 = 0x7f090098;

  public static final int cb_ppbq2 = 0x7f090099;

  public static final int cb_ppbq4 = 0x7f09009a;

  public static final int cb_px1 = 0x7f09009b;

  public static final int cb_px2 = 0x7f09009c;

  public static final int cb_sq1 = 0x7f09009d;

  public static final int cb_sq2 = 0x7f09009e;

  /**
   * cb_time1 to cb_time4, at 0x9f to 0xa2, differ from cb_next_time1 to cb_next_time4, at 0x93 to
   * 0x96, which sort earlier because 'n' is lower than 't'.
   */
  public static final int cb_time1 = 0x7f09009f;

  public static final int cb_time2 = 0x7f0900a0;

  public static final int cb_time3 = 0x7f0900a1;

  public static final int cb_time4 = 0x7f0900a2;

  public static final int cb_yx1 = 0x7f0900a3;

  public static final int cb_yx2 = 0x7f0900a4;

  public static final int cb_yx3 = 0x7f0900a5;

  public static final int center = 0x7f0900a6;

  public static final int civ_bottom = 0x7f0900b8;

  public static final int civ_pic = 0x7f0900b9;

  public static final int civ_profile = 0x7f0900ba;

  public static final int clip = 0x7f0900bd;

  public static final int clip_image_view = 0x7f0900bf;

  /**
   * content, 0x7f0900c9, is a plain app-level ID with the 0x7f high half.
   */
  public static final int content = 0x7f0900c9;

  /**
   * easySwipeMenuLayout shows camelCase names mixed into the sorted run: it takes 0x105, between
   * other lower-case names.
   */
  public static final int easySwipeMenuLayout = 0x7f090105;

  public static final int et_subTitle = 0x7f09010d;

  public static final int et_title = 0x7f09010f;

  public static final int fl_progressBar = 0x7f090121;

  public static final int fl_root = 0x7f090122;

  public static final int fl_scrollbar = 0x7f090123;

  public static final int horizontalScrollView = 0x7f09013e;

  public static final int item_add_customer_tv = 0x7f090153;

  public static final int item_added_customer_tv = 0x7f090154;

  public static final int item_desc_tv = 0x7f090155;

  public static final int item_phone_tv = 0x7f090156;

  /**
   * ivTorch, at 0x15c, comes before iv_add, at 0x15d, because 'T' (0x54) sorts below '_' (0x5F) in
   * the case-sensitive order.
   */
  public static final int ivTorch = 0x7f09015c;

  public static final int iv_add = 0x7f09015d;

  public static final int iv_apply = 0x7f09015e;

  public static final int iv_area_week = 0x7f09015f;

  public static final int iv_arrow = 0x7f090160;

  public static final int iv_back = 0x7f090161;

  public static final int iv_banner = 0x7f090162;

  public static final int iv_berth_week = 0x7f090163;

  public static final int iv_bg = 0x7f090164;

  public static final int iv_call = 0x7f090165;

  public static final int iv_cjt = 0x7f090166;

  public static final int iv_clear = 0x7f090167;

  public static final int iv_close = 0x7f090168;

  public static final int iv_ding = 0x7f090169;

  public static final int iv_ding_history = 0x7f09016a;

  public static final int iv_edit = 0x7f09016b;

  /**
   * iv_icon (0x16c) and iv_icon_all (0x16d) are separate IDs. Looking up one never returns the
   * view tagged with the other.
   */
  public static final int iv_icon = 0x7f09016c;

  public static final int iv_icon_all = 0x7f09016d;

  public static final int iv_im = 0x7f09016e;

  public static final int iv_jt1 = 0x7f09016f;

  public static final int iv_jt2 = 0x7f090170;

  public static final int iv_jt3 = 0x7f090171;

  public static final int iv_jt4 = 0x7f090172;

  public static final int iv_level = 0x7f090173;

  public static final int iv_loading = 0x7f090174;

  public static final int iv_lock = 0x7f090175;

  public static final int iv_menu = 0x7f090176;

  public static final int iv_mp = 0x7f090177;

  public static final int iv_msg = 0x7f090178;

  public static final int iv_nav_tab = 0x7f090179;

  public static final int iv_phb3 = 0x7f09017a;

  public static final int iv_phone = 0x7f09017b;

  public static final int iv_pic = 0x7f09017c;

  public static final int iv_poster = 0x7f090180;

  public static final int iv_poster_qr = 0x7f090181;

  public static final int iv_profile = 0x7f090182;

  public static final int iv_qr = 0x7f090183;

  public static final int iv_scan = 0x7f090184;

  public static final int iv_star = 0x7f090185;

  public static final int iv_tip = 0x7f090186;

  public static final int iv_ui_close = 0x7f090187;

  public static final int iv_ysx = 0x7f090188;

  public static final int iv_zsq = 0x7f090189;

  public static final int left = 0x7f090194;

  public static final int line = 0x7f090197;

  /**
   * ll1 to ll4, at 0x19d to 0x1a0, precede ll_add at 0x1a1 because the digits '1' to '4' sort
   * below '_'.
   */
  public static final int ll1 = 0x7f09019d;

  public static final int ll2 = 0x7f09019e;

  public static final int ll3 = 0x7f09019f;

  public static final int ll4 = 0x7f0901a0;

  public static final int ll_add = 0x7f0901a1;

  public static final int ll_added_services = 0x7f0901a2;

  public static final int ll_all = 0x7f0901a3;

  public static final int ll_apply = 0x7f0901a4;

  public static final int ll_area = 0x7f0901a5;

  public static final int ll_berth = 0x7f0901a6;

  public static final int ll_brand_type = 0x7f0901a7;

  public static final int ll_btn = 0x7f0901a8;

  public static final int ll_burk = 0x7f0901a9;

  public static final int ll_call = 0x7f0901aa;

  public static final int ll_camera = 0x7f0901ab;

  public static final int ll_card = 0x7f0901ac;

  public static final int ll_city = 0x7f0901ad;

  public static final int ll_cjt = 0x7f0901ae;

  public static final int ll_content = 0x7f0901af;

  public static final int ll_cust_node = 0x7f0901b0;

  public static final int ll_des = 0x7f0901b1;

  public static final int ll_desc = 0x7f0901b2;

  public static final int ll_download = 0x7f0901b3;

  public static final int ll_editCalendar = 0x7f0901b4;

  public static final int ll_effect = 0x7f0901b5;

  public static final int ll_filter = 0x7f0901b6;

  public static final int ll_floor = 0x7f0901b7;

  public static final int ll_gallery = 0x7f0901b8;

  public static final int ll_gj = 0x7f0901b9;

  public static final int ll_green = 0x7f0901ba;

  public static final int ll_hasViewPermission = 0x7f0901bb;

  /**
   * ll_head (0x1bc) and ll_head1 to ll_head4 (0x1bd to 0x1c0) follow the prefix-first rule: the
   * bare name takes the lowest value.
   */
  public static final int ll_head = 0x7f0901bc;

  public static final int ll_head1 = 0x7f0901bd;

  public static final int ll_head2 = 0x7f0901be;

  public static final int ll_head3 = 0x7f0901bf;

  public static final int ll_head4 = 0x7f0901c0;

  public static final int ll_integral1 = 0x7f0901c1;

  public static final int ll_integral2 = 0x7f0901c2;

  public static final int ll_intention = 0x7f0901c3;

  public static final int ll_jl = 0x7f0901c4;

  public static final int ll_more = 0x7f0901c5;

  public static final int ll_mp = 0x7f0901c6;

  public static final int ll_name = 0x7f0901c7;

  public static final int ll_nav = 0x7f0901c8;

  public static final int ll_next_time = 0x7f0901c9;

  public static final int ll_no_permission = 0x7f0901ca;

  public static final int ll_personal = 0x7f0901cb;

  public static final int ll_pingfen = 0x7f0901cc;

  public static final int ll_point = 0x7f0901ce;

  public static final int ll_poster = 0x7f0901cf;

  public static final int ll_poster_card = 0x7f0901d0;

  public static final int ll_px = 0x7f0901d2;

  public static final int ll_pyq = 0x7f0901d3;

  public static final int ll_qd = 0x7f0901d4;

  public static final int ll_rank = 0x7f0901d5;

  public static final int ll_rank1 = 0x7f0901d6;

  public static final int ll_rank2 = 0x7f0901d7;

  public static final int ll_real = 0x7f0901d8;

  public static final int ll_red = 0x7f0901d9;

  public static final int ll_root = 0x7f0901da;

  public static final int ll_share = 0x7f0901db;

  public static final int ll_sq = 0x7f0901dc;

  public static final int ll_star = 0x7f0901dd;

  public static final int ll_statistics = 0x7f0901de;

  public static final int ll_tab = 0x7f0901df;

  public static final int ll_task = 0x7f0901e0;

  public static final int ll_time = 0x7f0901e1;

  public static final int ll_tip = 0x7f0901e2;

  public static final int ll_title = 0x7f0901e3;

  public static final int ll_ui_container = 0x7f0901e4;

  public static final int ll_unit = 0x7f0901e5;

  public static final int ll_wx = 0x7f0901e6;

  public static final int ll_yeji = 0x7f0901e7;

  public static final int ll_yellow = 0x7f0901e8;

  public static final int ll_yetai = 0x7f0901e9;

  public static final int ll_yx = 0x7f0901ea;

  public static final int magicIndicator = 0x7f0901f1;

  public static final int myProgressBar = 0x7f09022e;

  /**
   * mzBanner (0x22f) comes before mzbanner_vp (0x230) because 'B' (0x42) sorts below 'b' (0x62).
   * The two names differ in case, but they are distinct IDs.
   */
  public static final int mzBanner = 0x7f09022f;

  public static final int mzbanner_vp = 0x7f090230;

  public static final int paddingView = 0x7f090246;

  public static final int per_call_cbx = 0x7f090250;

  public static final int per_camera_cbx = 0x7f090251;

  public static final int per_storage_cbx = 0x7f090252;

  public static final int poster_card_img = 0x7f09025b;

  public static final int poster_sub_title_tv = 0x7f09025c;

  public static final int poster_title_tv = 0x7f09025d;

  public static final int progressbar = 0x7f090263;

  public static final int radioGroup = 0x7f090277;

  /**
   * rb1 to rb4 hold 0x27a to 0x27d. Code that maps a checked ID back to an index has to compare
   * against each constant, since nothing in this class ties them to 0 to 3.
   */
  public static final int rb1 = 0x7f09027a;

  public static final int rb2 = 0x7f09027b;

  public static final int rb3 = 0x7f09027c;

  public static final int rb4 = 0x7f09027d;

  /**
   * recyclerView, recyclerView1 to recyclerView4, and recyclerViewMenu run from 0x286 to 0x28b.
   * recyclerViewMenu sorts last because 'M' (0x4D) is above every digit.
   */
  public static final int recyclerView = 0x7f090286;

  public static final int recyclerView1 = 0x7f090287;

  public static final int recyclerView2 = 0x7f090288;

  public static final int recyclerView3 = 0x7f090289;

  public static final int recyclerView4 = 0x7f09028a;

  public static final int recyclerViewMenu = 0x7f09028b;

  public static final int refreshLayout = 0x7f09028c;

  public static final int reward_amount_ll = 0x7f090291;

  public static final int reward_amount_tv = 0x7f090292;

  public static final int right = 0x7f090294;

  public static final int riv_pic = 0x7f090298;

  public static final int riv_profile = 0x7f090299;

  public static final int riv_ygj = 0x7f09029a;

  public static final int riv_zgj = 0x7f09029b;

  public static final int rl_bg1 = 0x7f09029c;

  public static final int rl_bg2 = 0x7f09029d;

  public static final int rl_card = 0x7f09029e;

  public static final int rl_error = 0x7f09029f;

  public static final int rl_menu = 0x7f0902a0;

  public static final int rl_op = 0x7f0902a1;

  public static final int rl_progress = 0x7f0902a2;

  public static final int rl_root = 0x7f0902a3;

  public static final int rl_task = 0x7f0902a4;

  public static final int rl_title = 0x7f0902a5;

  public static final int root_ll = 0x7f0902a9;

  public static final int rv_bottom_nav = 0x7f0902af;

  public static final int rv_brand = 0x7f0902b0;

  public static final int rv_label = 0x7f0902b2;

  public static final int shop_small_img = 0x7f0902e8;

  public static final int statusView = 0x7f090312;

  public static final int surfaceView = 0x7f09031a;

  public static final int sv_cjt = 0x7f09031b;

  public static final int thumb = 0x7f09033e;

  public static final int topView = 0x7f09034b;

  public static final int tv_add = 0x7f09035b;

  public static final int tv_area = 0x7f09035d;

  public static final int tv_area_total = 0x7f09035e;

  public static final int tv_area_week = 0x7f09035f;

  public static final int tv_berth_total = 0x7f090361;

  public static final int tv_berth_week = 0x7f090362;

  public static final int tv_brand = 0x7f090363;

  public static final int tv_btn = 0x7f090364;

  public static final int tv_call = 0x7f090367;

  public static final int tv_cancel = 0x7f090368;

  public static final int tv_city = 0x7f090369;

  public static final int tv_ck = 0x7f09036a;

  public static final int tv_close = 0x7f09036c;

  public static final int tv_communicationResult = 0x7f09036d;

  public static final int tv_company = 0x7f09036e;

  public static final int tv_content = 0x7f09036f;

  public static final int tv_corner = 0x7f090370;

  public static final int tv_cust_node = 0x7f090373;

  public static final int tv_desc = 0x7f090375;

  public static final int tv_dlzs = 0x7f090376;

  public static final int tv_edit = 0x7f090379;

  public static final int tv_effect = 0x7f09037a;

  public static final int tv_enter = 0x7f09037b;

  public static final int tv_entry_day = 0x7f09037c;

  /**
   * tv_error_subTitle (0x37d) sorts before tv_error_title (0x37e) because 's' is lower than 't'.
   */
  public static final int tv_error_subTitle = 0x7f09037d;

  public static final int tv_error_title = 0x7f09037e;

  public static final int tv_explain = 0x7f09037f;

  public static final int tv_filter = 0x7f090380;

  public static final int tv_floor = 0x7f090381;

  public static final int tv_form = 0x7f090383;

  public static final int tv_green_sum = 0x7f090384;

  public static final int tv_head1 = 0x7f090385;

  public static final int tv_head2 = 0x7f090386;

  public static final int tv_head3 = 0x7f090387;

  public static final int tv_head4 = 0x7f090388;

  public static final int tv_history = 0x7f090389;

  public static final int tv_im_num = 0x7f09038a;

  public static final int tv_integral1 = 0x7f09038b;

  public static final int tv_integral2 = 0x7f09038c;

  public static final int tv_intention = 0x7f09038d;

  public static final int tv_introduction = 0x7f09038e;

  public static final int tv_label = 0x7f09038f;

  public static final int tv_label1 = 0x7f090390;

  public static final int tv_label2 = 0x7f090391;

  public static final int tv_label3 = 0x7f090392;

  public static final int tv_lastTime = 0x7f090393;

  public static final int tv_lianfa = 0x7f090394;

  public static final int tv_logout = 0x7f090395;

  public static final int tv_manage = 0x7f090396;

  public static final int tv_manegeNature = 0x7f090397;

  public static final int tv_merchantTeamName = 0x7f090399;

  public static final int tv_message_message = 0x7f09039a;

  public static final int tv_more = 0x7f09039b;

  public static final int tv_mp = 0x7f09039c;

  public static final int tv_msg_num = 0x7f09039e;

  public static final int tv_name = 0x7f09039f;

  public static final int tv_nav_tab = 0x7f0903a0;

  public static final int tv_never = 0x7f0903a1;

  public static final int tv_next_selectTime = 0x7f0903a2;

  public static final int tv_num = 0x7f0903a3;

  public static final int tv_ok = 0x7f0903a4;

  public static final int tv_pass = 0x7f0903a5;

  public static final int tv_person = 0x7f0903a6;

  public static final int tv_phone = 0x7f0903a7;

  public static final int tv_pingfen = 0x7f0903a8;

  public static final int tv_position = 0x7f0903a9;

  public static final int tv_progress = 0x7f0903ab;

  public static final int tv_rank1 = 0x7f0903ad;

  public static final int tv_rank2 = 0x7f0903ae;

  public static final int tv_red_sum = 0x7f0903af;

  public static final int tv_refresh = 0x7f0903b0;

  public static final int tv_reset = 0x7f0903b1;

  public static final int tv_right = 0x7f0903b2;

  public static final int tv_role = 0x7f0903b3;

  public static final int tv_search = 0x7f0903b4;

  public static final int tv_selectTime = 0x7f0903b5;

  public static final int tv_shopTypeName = 0x7f0903b7;

  public static final int tv_size = 0x7f0903b8;

  public static final int tv_skip = 0x7f0903b9;

  public static final int tv_source = 0x7f0903ba;

  public static final int tv_source_name = 0x7f0903bb;

  public static final int tv_subTitle = 0x7f0903bc;

  public static final int tv_team_rank = 0x7f0903bd;

  public static final int tv_time = 0x7f0903be;

  public static final int tv_time1 = 0x7f0903bf;

  public static final int tv_time2 = 0x7f0903c0;

  public static final int tv_time3 = 0x7f0903c1;

  public static final int tv_time_submit = 0x7f0903c2;

  public static final int tv_tip = 0x7f0903c3;

  public static final int tv_tips = 0x7f0903c4;

  /**
   * tv_title, tv_title1 to tv_title4, and tv_title_all take 0x3c5 to 0x3ca. The digits sort below
   * '_', so tv_title_all comes last.
   */
  public static final int tv_title = 0x7f0903c5;

  public static final int tv_title1 = 0x7f0903c6;

  public static final int tv_title2 = 0x7f0903c7;

  public static final int tv_title3 = 0x7f0903c8;

  public static final int tv_title4 = 0x7f0903c9;

  public static final int tv_title_all = 0x7f0903ca;

  public static final int tv_toast = 0x7f0903cb;

  public static final int tv_ui_cancel = 0x7f0903ce;

  public static final int tv_ui_confirm = 0x7f0903cf;

  public static final int tv_ui_title = 0x7f0903d0;

  public static final int tv_unit = 0x7f0903d1;

  public static final int tv_unit_name = 0x7f0903d2;

  public static final int tv_unite = 0x7f0903d3;

  public static final int tv_update = 0x7f0903d4;

  public static final int tv_use = 0x7f0903d5;

  public static final int tv_username = 0x7f0903d6;

  public static final int tv_version = 0x7f0903d7;

  public static final int tv_whetherToName = 0x7f0903d8;

  public static final int tv_yellow_sum = 0x7f0903d9;

  public static final int tv_yetai = 0x7f0903da;

  public static final int tv_ygj = 0x7f0903db;

  public static final int tv_zgj = 0x7f0903dc;

  public static final int unread_count_view = 0x7f0903e0;

  /**
   * utvBottomIconView, utvLeftIconView, utvRightIconView and utvTopIconView hold 0x3e3 to 0x3e6 in
   * the alphabetical order of their middle words.
   */
  public static final int utvBottomIconView = 0x7f0903e3;

  public static final int utvLeftIconView = 0x7f0903e4;

  public static final int utvRightIconView = 0x7f0903e5;

  public static final int utvTopIconView = 0x7f0903e6;

  public static final int v_ui_line = 0x7f0903e7;

  public static final int ver_dd = 0x7f0903e8;

  public static final int view = 0x7f0903eb;

  /**
   * viewPager, viewPagerPhb and viewPagerTask (0x3ed to 0x3ef) come before viewfinderView (0x3f6)
   * because 'P' (0x50) sorts below 'f' (0x66).
   */
  public static final int viewPager = 0x7f0903ed;

  public static final int viewPagerPhb = 0x7f0903ee;

  public static final int viewPagerTask = 0x7f0903ef;

  public static final int viewfinderView = 0x7f0903f6;

  public static final int vp_home_pager = 0x7f0903f9;

  public static final int wanshang_coin_ll = 0x7f0903fc;

  public static final int wanshang_coin_tv = 0x7f0903fd;

  public static final int webView = 0x7f0903fe;

  /**
   * yeJiViewPager, 0x7f090408, is the highest ID in the class.
   */
  public static final int yeJiViewPager = 0x7f090408;

  /**
   * This is the class's only constructor, and it is private, so the constants are reached
   * statically and no instance of R$id can exist.
   */
  private R$id() {}
}
