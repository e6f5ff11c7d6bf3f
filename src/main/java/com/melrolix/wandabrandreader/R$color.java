package com.melrolix.wandabrandreader;

public final class R$color {
  public static final int black = 0x7f050021;

  /**
   * color_nav_selector through color_yetai_txt_selector2 sit at consecutive entries 0x31 to 0x34.
   * Each is a plain int, so passing one where another kind of resource ID is expected still
   * compiles.
   */
  public static final int color_nav_selector = 0x7f050031;

  public static final int color_rb_selector = 0x7f050032;

  public static final int color_yetai_txt_selector = 0x7f050033;

  public static final int color_yetai_txt_selector2 = 0x7f050034;

  public static final int purple_200 = 0x7f050137;

  public static final int purple_500 = 0x7f050138;

  public static final int purple_700 = 0x7f050139;

  public static final int teal_200 = 0x7f050148;

  public static final int teal_700 = 0x7f050149;

  public static final int text_gray0 = 0x7f05014c;

  public static final int text_gray1 = 0x7f05014d;

  public static final int text_gray2 = 0x7f05014e;

  public static final int text_gray3 = 0x7f05014f;

  public static final int text_gray4 = 0x7f050150;

  public static final int text_gray5 = 0x7f050151;

  public static final int text_gray6 = 0x7f050152;

  public static final int text_gray7 = 0x7f050153;

  public static final int text_gray8 = 0x7f050154;

  public static final int transparent20 = 0x7f050158;

  public static final int viewfinder_mask = 0x7f05015c;

  public static final int white = 0x7f05015f;

  private R$color() {}
}
