package com.melrolix.wandabrandreader;

public final class R$attr {
  /**
   * autoStart (0x7f030045) is entry 0 of R$styleable.TextViewSwitcher, and canLoop (0x7f030089)
   * below it is entry 0 of R$styleable.MZBannerView, because each of those arrays starts with its
   * lowest ID.
   */
  public static final int autoStart = 0x7f030045;

  public static final int canLoop = 0x7f030089;

  /**
   * civClipCircle through civWidth, 0x7f0300c4 to 0x7f0300cb, are the eight entries of
   * R$styleable.ClipImageView in this order, so ClipImageView_civClipCircle = 0 points at this
   * value.
   */
  public static final int civClipCircle = 0x7f0300c4;

  public static final int civClipPadding = 0x7f0300c5;

  public static final int civClipRoundCorner = 0x7f0300c6;

  public static final int civHeight = 0x7f0300c7;

  public static final int civMaskColor = 0x7f0300c8;

  public static final int civTipText = 0x7f0300c9;

  public static final int civTipTextSize = 0x7f0300ca;

  public static final int civWidth = 0x7f0300cb;

  public static final int clipPadding = 0x7f0300cf;

  public static final int flipDuration = 0x7f0301a7;

  public static final int flipInterval = 0x7f0301a8;

  public static final int inAnimation = 0x7f030200;

  public static final int indicatorAlign = 0x7f030205;

  public static final int indicatorPaddingBottom = 0x7f03020a;

  public static final int indicatorPaddingLeft = 0x7f03020b;

  public static final int indicatorPaddingRight = 0x7f03020c;

  public static final int indicatorPaddingTop = 0x7f03020d;

  public static final int indicatorPointMargin = 0x7f03020e;

  /**
   * left_bottom_radius, left_top_radius, radius, right_bottom_radius and right_top_radius make up
   * R$styleable.Custom_Round_Image_View in the same ascending order.
   */
  public static final int left_bottom_radius = 0x7f030295;

  public static final int left_top_radius = 0x7f030297;

  public static final int middle_page_cover = 0x7f0302d9;

  public static final int open_mz_mode = 0x7f030309;

  public static final int outAnimation = 0x7f03030a;

  public static final int radius = 0x7f030348;

  public static final int right_bottom_radius = 0x7f03035d;

  public static final int right_top_radius = 0x7f03035f;

  private R$attr() {}
}
