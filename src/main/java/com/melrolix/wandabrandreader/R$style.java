package com.melrolix.wandabrandreader;

public final class R$style {
  public static final int AppTheme = 0x7f12000a;

  public static final int BaseDialogTheme = 0x7f1200e6;

  /**
   * BottomAnimStyle, IOSAnimStyle, LeftAnimStyle, RightAnimStyle, ScaleAnimStyle and TopAnimStyle
   * are separate IDs, and none is derived from another.
   */
  public static final int BottomAnimStyle = 0x7f1200e7;

  public static final int BottomPickDialog = 0x7f1200e8;

  public static final int Dialog = 0x7f1200ee;

  public static final int IOSAnimStyle = 0x7f1200f1;

  public static final int LeftAnimStyle = 0x7f1200f6;

  public static final int LoginDialog = 0x7f1200f7;

  public static final int RightAnimStyle = 0x7f120118;

  public static final int ScaleAnimStyle = 0x7f12012a;

  public static final int SplashTheme = 0x7f120141;

  public static final int TopAnimStyle = 0x7f120229;

  public static final int TransparentTheme = 0x7f12022a;

  private R$style() {}
}
